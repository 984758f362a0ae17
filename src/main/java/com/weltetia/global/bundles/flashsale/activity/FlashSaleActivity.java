/*
 * Shows a flash-sale page and keeps a countdown for the selected round. loadIndex sends the
 * request; on success it hands the parsed page to bindPage through post, and every failure path
 * posts view state 1 instead. bindPage binds the page to the round, tab, bottom-tab, banner and
 * must-buy views. It also stores page and selectedRoundIndex, which getSelectedRoundId,
 * getSelectedRound, startCountDown and the round click handler read afterwards. Remind toggles go
 * through toggleRemind, whose listeners and posted tasks update the sku flag, the product row and
 * the calendar. Only one CountDownTimer is held at a time, because startCountDown cancels the old
 * one before creating another.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.deeplinkhelper.DeepLinkFlashSaleHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkMHelper;
import com.weltetia.common.entity.ShareInfo;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.common.ui.JDDialog;
import com.weltetia.common.ui.JDGlobalDialogFactory;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.utils.ShareUtil;
import com.weltetia.common.widget.popupwindow.JDPopupWindow;
import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.adapter.CategoryAdapter;
import com.weltetia.global.bundles.flashsale.adapter.FragmentListAdapter;
import com.weltetia.global.bundles.flashsale.adapter.ImageGridAdapter;
import com.weltetia.global.bundles.flashsale.adapter.ProductListAdapter;
import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.IndicatorHelper;
import com.weltetia.global.bundles.flashsale.indictor.MagicIndicator;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.CommonNavigator;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.CommonNavigatorAdapter;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorStyle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorTitle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.titles.RoundTitleView;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.global.bundles.flashsale.model.ProgressInfo;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.global.bundles.flashsale.tab.FlashSaleTabFragment;
import com.weltetia.global.bundles.flashsale.widget.CountDownTimeLayout;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.utils.DPIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FlashSaleActivity extends BaseActivity {

    public final static int DEFAULT_VALUE = 0;

    /**
     * Index into tabFragments that scrollToTop uses to pick the fragment to scroll. An index past
     * the end makes scrollToTop skip the fragment.
     */
    int selectedTabIndex = DEFAULT_VALUE;
    View errorView;
    View loadingView;
    /**
     * Built on the first showMenu call and reused afterwards, so the menu views and adapter are
     * created once per activity.
     */
    JDPopupWindow popupWindow;
    /**
     * Read from the launch intent extras in onCreate and copied into the arguments of every tab
     * fragment on each bind. It stays null when the intent has no extras.
     */
    private String skuId;
    /**
     * Index into the current page's round list. bindPage sets it from the checked flags and a
     * round click sets it directly; the selected-round lookups and loadIndex(false) read it.
     */
    private int selectedRoundIndex = DEFAULT_VALUE;
    /**
     * Null until the first successful bind, and set back to null by the retry button until the
     * next bind arrives.
     */
    private FlashSalePage page;
    private CountDownTimer countDownTimer;
    /**
     * True until the first bindPage finishes. It is written into each tab fragment's arguments
     * before being cleared, and it keeps the first bind from scrolling to the top.
     */
    private boolean isFirstLoad = true;
    private SimpleDraweeView menuButton;
    private ImageView backButton;
    private SimpleDraweeView shareButton;
    private SimpleDraweeView titleImage;
    private SimpleDraweeView topBgImage;
    private SimpleDraweeView middleBgImage;
    private SimpleDraweeView bottomBgImage;
    MagicIndicator roundIndicator;
    private MagicIndicator tabIndicator;
    private MagicIndicator bottomTabIndicator;
    private View mustBuyContainer;
    /**
     * Created only when a bind has a non-empty must-buy sku list. A bind without one leaves the
     * previous adapter in place, and the remind tasks call notifyItemChanged on whatever adapter
     * is held.
     */
    ProductListAdapter productAdapter;
    private RecyclerView productRecyclerView;
    private RecyclerView bannerRecyclerView;
    private CountDownTimeLayout countDownLayout;
    ViewPager viewPager;
    /**
     * Rebuilt on every bind that has a tab list. Every entry is a FlashSaleTabFragment, which the
     * casts in scrollToTop and in the countdown finish rely on.
     */
    List<Fragment> tabFragments = new ArrayList<>();
    private SimpleDraweeView mustBuyLeftImage;
    private SimpleDraweeView mustBuyRightImage;
    private AppBarLayout appBarLayout;
    PullToRefreshScrollView refreshLayout;

    private ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        protected void onClickThrottled(View v) {
            // The ids match the views registered in onCreate: back, share, menu, see-all,
            // scroll-to-top and retry, in that order of checks.
            if (v.getId() == R.id.l) {
                finish();
            } else if (v.getId() == R.id.ab) {
                FlashSaleActivity.share(FlashSaleActivity.this);
            } else if (v.getId() == R.id.a9) {
                FlashSaleActivity.showMenu(FlashSaleActivity.this);
            } else if (v.getId() == R.id.p) {
                DeepLinkFlashSaleHelper.startFlashSaleRecord(FlashSaleActivity.this);
                JDMtaUtils.onClickWithPageId(FlashSaleActivity.this, "Reminded_SeeAllClick", FlashSaleActivity.class.getSimpleName(), "FlashSaleNative");
            } else if (v.getId() == R.id.q) {
                scrollToTop();
            } else if (v.getId() == R.id.b2) {
                // For retry, the page is cleared before the request so that share and the round
                // lookups see no data. State 0 shows loading, and the empty round id asks for the
                // default round.
                page = null;
                FlashSaleActivity.postViewState(FlashSaleActivity.this, 0);
                loadIndex(true);
            }
        }
    };

    /**
     * 返回当前选中场次的 roundId，没有数据时返回空串
     */
    private String getSelectedRoundId() {
        if (page == null || page.getRoundList() == null) {
            return "";
        }

        // An index at or past the end, for example 3 with three rounds, gives an empty string
        // rather than an exception.
        if (selectedRoundIndex >= page.getRoundList().size()) {
            return "";
        }

        return page.getRoundList().get(selectedRoundIndex).getRoundId();
    }

    /**
     * Builds one title per round, each showing the round's begin time and a status text, then
     * selects the title at selectedRoundIndex. Calling it again replaces the navigator, which is
     * how the countdown finish refreshes the status texts.
     */
    private void setupRoundIndicator() {
        if (page == null || page.getRoundList() == null) {
            return;
        }
        final List<FlashSalePage.RoundItem> rounds = page.getRoundList();

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);

        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return rounds.size();
            }

            @Override
            public IndicatorTitle getTitleView(Context context, final int index) {

                final FlashSalePage.RoundItem round = rounds.get(index);

                RoundTitleView roundTitle = new RoundTitleView(context);

                // Inflated with no parent; the layout params it gets come from the addView call
                // below.
                final View customLayout = LayoutInflater.from(context).inflate(R.layout.r, null);
                final TextView timeText = customLayout.findViewById(R.id.av);
                final TextView statusText = customLayout.findViewById(R.id.au);

                long beginTime = round.getRoundBeginTime();

                Date date = new Date(beginTime);
                // Formats in the device's default time zone, so a round that begins at 20:05 local
                // time shows "20:05". The date part is dropped.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                final String time = sdf.format(date);
                timeText.setText(time);

                // A status of -1, a status of 0, and any other value each select a different
                // string.
                int status = round.getStatus();
                if (status == -1) {
                    statusText.setText(getString(R.string.g));
                } else if (status == 0) {
                    statusText.setText(getString(R.string.t));
                } else {
                    statusText.setText(getString(R.string.f));
                }

                // Clearing first leaves this inflated layout as the title's only child.
                roundTitle.removeAllViews();
                // The inflated layout fills the title view in both directions.
                roundTitle.addView(customLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                roundTitle.setTabPageListener(new RoundTitleView.TabPageListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    // The selected title's status text turns bold with one color resource;
                    // deselecting it restores normal weight and the other color.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        statusText.setSelected(true);
                        statusText.setTextColor(ContextCompat.getColor(context, R.color.e));
                        statusText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        statusText.setSelected(false);
                        statusText.setTextColor(ContextCompat.getColor(context, R.color.k));
                        statusText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                });

                roundTitle.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onClickThrottled(View v) {

                        // A tap on the round that is already selected does nothing, so it neither
                        // reloads nor logs a click.
                        if (selectedRoundIndex == index) {
                            return;
                        }

                        // The round indicator has no pager bound in this code, so the selection is
                        // pushed by hand with the same pair of calls used after setup.
                        roundIndicator.onPageSelected(index);
                        roundIndicator.onPageScrolled(index, 0, 0);

                        // This must be set before loadIndex(false), which reads the selected
                        // round's id to build the request.
                        selectedRoundIndex = index;

                        JDJSONObject jsonObject = new JDJSONObject();
                        jsonObject.put("time", time);
                        String json = JDJSONObject.toJSONString(jsonObject);
                        JDMtaUtils.onClickWithPageId(FlashSaleActivity.this, "RoundClick", FlashSaleActivity.class.getSimpleName(), json, "FlashSaleNative");

                        // A round with status -1 is not requested. The index has already moved,
                        // and the dialog's button reloads with an empty round id.
                        if (round.getStatus() == -1) {
                            showRefreshDialog();
                        } else {
                            FlashSaleActivity.postViewState(FlashSaleActivity.this, 0);
                            loadIndex(false);
                        }

                    }
                });

                return roundTitle;
            }

            @Override
            public IndicatorStyle getIndicator(Context context) {
                return null;
            }
        });

        // Selecting the stored index after setting the navigator makes the highlighted title match
        // selectedRoundIndex, both on the first bind and on a rebuild.
        roundIndicator.setNavigator(navigator);
        roundIndicator.onPageSelected(selectedRoundIndex);
        roundIndicator.onPageScrolled(selectedRoundIndex, 0, 0);
    }

    /**
     * When isUpdateCurrent is true, an empty round id is sent; onCreate, retry and the refresh
     * dialog do this. When it is false, the id of the round at selectedRoundIndex is sent.
     */
    final void loadIndex(final boolean isUpdateCurrent) {

        String roundId;

        if (isUpdateCurrent) {
            roundId = "";
        } else {
            roundId = getSelectedRoundId();
        }

        HttpGroup.OnCommonListener listener = new HttpGroup.OnCommonListener() {

            @Override
            public void onReady(HttpGroup.HttpSettingParams params) {

            }

            @Override
            public void onEnd(HttpResponse response) {

                JDJSONObject fastJsonObject = response.getFastJsonObject();

                // A reply with no parsed JSON shows the error state, and the current page stays as
                // it was.
                if (fastJsonObject == null) {
                    FlashSaleActivity.postViewState(FlashSaleActivity.this, 1);
                    return;
                }

                try {
                    int code = fastJsonObject.optInt("code");
                    final JDJSONObject data = fastJsonObject.optJSONObject("data");

                    // A non-zero code shows the error state without parsing data, so the page and
                    // index keep their old values.
                    if (code != 0) {

                        FlashSaleActivity.postViewState(FlashSaleActivity.this, 1); // 页面请求异常
                        return;
                    }

                    // An exception thrown while parsing is caught below and also turns into state
                    // 1.
                    final FlashSalePage parsedPage = FlashSalePage.fromJson(data);
                    // Binding and ending the pull refresh are posted together, so the refresh
                    // spinner stops only after the new page is bound.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            FlashSaleActivity.bindPage(FlashSaleActivity.this, parsedPage);
                            refreshLayout.onRefreshComplete();
                        }
                    });
                } catch (Exception e) {
                    FlashSaleActivity.postViewState(FlashSaleActivity.this, 1);
                }
            }

            @Override
            public void onError(HttpError error) {
                FlashSaleActivity.postViewState(FlashSaleActivity.this, 1);
            }

        };

        // The round id is always sent as a JSON parameter, even when it is empty. The request goes
        // into the shared asynchronous pool and the listener above handles the reply.
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCommentHost());
        httpSetting.setFunctionId("queryFlashSaleIndex");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.putJsonParam("roundId", roundId);
        httpSetting.setListener(listener);

        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Instance form of postViewState. bindPage uses it to post state 2 after binding.
     */
    private void setViewState(int state) {
        post(new ViewStateUpdater(this, state));
    }

    private void showRefreshDialog() {

        // A single-button dialog; its three strings are read from resources.
        final JDDialog jdDialog = JDGlobalDialogFactory.Companion.getInstance().createJdDialogWithSingleButton(this, getString(R.string.v), getString(R.string.u), getString(R.string.s));

        jdDialog.setOnPosButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with an empty round id rather than the selected round's id, then
                // dismisses the dialog.
                FlashSaleActivity.this.loadIndex(true);
                jdDialog.dismiss();
            }
        });

        jdDialog.show();
    }

    /**
     * Returns without touching any timer when the countdown layout, the page or the round list is
     * missing or empty. In that case an already running timer keeps going.
     */
    private void startCountDown() {
        if (countDownLayout == null) {
            return;
        }
        if (page == null) {
            return;
        }
        if (page.getRoundList() == null || page.getRoundList().isEmpty()) {
            return;
        }
        final List<FlashSalePage.RoundItem> rounds = page.getRoundList();
        final FlashSalePage.RoundItem round = rounds.get(selectedRoundIndex);
        long remainTime = 0;

        // Status -1 leaves remainTime at 0 and starts no timer. Status 0 counts to the round's end
        // time, and any other status counts to its begin time. For example, a begin time 90000 ms
        // from now gives remainTime 90000.
        if (round.getStatus() == -1) {
            countDownLayout.setRemainingTime(0);
        } else if (round.getStatus() == 0) {
            remainTime = round.getRoundEndTime() - System.currentTimeMillis();
            // The end has already passed, so the layout shows zero and the refresh dialog opens.
            // No timer is started because remainTime is not positive.
            if (remainTime <= 0) {
                countDownLayout.setRemainingTime(0);
                this.showRefreshDialog();
            }
        } else {
            remainTime = round.getRoundBeginTime() - System.currentTimeMillis();
        }

        // Cancelling first keeps a single timer writing to the layout; onResume and the countdown
        // finish both call this again.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

        // The layout gets the status before the first tick so it can show the right mode even when
        // no timer starts.
        countDownLayout.setStatus(round.getStatus());

        if (remainTime > 0) {
            // Ticks about once a second with the time left, for example 90000, then about 89000
            // and so on, until onFinish runs.
            this.countDownTimer = new CountDownTimer(remainTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    countDownLayout.setRemainingTime(millisUntilFinished);
                }

                @Override
                public void onFinish() {

                    // For a status-0 round, the end has been reached and the refresh dialog opens.
                    // For any other status the begin has been reached: earlier rounds become -1
                    // and the selected round becomes 0, while later rounds keep their status. With
                    // four rounds and index 2, the statuses become -1, -1, 0 and unchanged.
                    if (round.getStatus() == 0) {
                        showRefreshDialog();
                    } else {
                        for (int i = 0; i < rounds.size(); i++) {
                            if (i < selectedRoundIndex) {
                                rounds.get(i).setStatus(-1);
                            } else if (i == selectedRoundIndex) {
                                rounds.get(i).setStatus(0);
                            }
                        }
                        // 重建场次指示器以刷新各场次的状态
                        setupRoundIndicator();
                        // The selected round now has status 0, so this call counts down to its end
                        // time.
                        startCountDown();
                        if (productAdapter != null) {
                            // Mode 0 matches the status the selected round now has, just as
                            // bindPage sets the mode from the round status.
                            productAdapter.setMode(0);
                            productAdapter.notifyDataSetChanged();
                        }
                        // Each tab fragment is told the new status 0 so that its list matches the
                        // round.
                        for (int i = 0; i < tabFragments.size(); i++) {
                            FlashSaleTabFragment fragment = (FlashSaleTabFragment) tabFragments.get(i);
                            fragment.updateState(0);
                        }
                    }

                }
            };
            this.countDownTimer.start();
        }
    }

    /**
     * Expands the app bar and scrolls the selected tab fragment. The size check skips the fragment
     * when no tabs are bound yet.
     */
    private void scrollToTop() {
        this.appBarLayout.setExpanded(true);
        FlashSaleTabFragment fragment = null;
        if (selectedTabIndex < tabFragments.size()) {
            fragment = (FlashSaleTabFragment) tabFragments.get(selectedTabIndex);
        }
        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    /**
     * 申请日历权限，已授权时直接切换提醒状态
     */
    static void requestRemind(FlashSaleActivity activity, int position, SkuItem sku) {
        // toggleRemind runs here only when hasGrantedPermissions returns true for both calendar
        // permissions. The callback passed in gets the same sku and position.
        if (PermissionHelper.hasGrantedPermissions(activity,
                PermissionHelper.generateBundle("flashSale", FlashSaleActivity.class.getSimpleName(), "doCalendar"),
                new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, true,
                new CalendarPermissionCallback(activity, sku, position))) {
            activity.toggleRemind(sku, position);
        }
    }

    /**
     * Falls back to an empty RoundItem when no page is bound or its round list has no selected
     * round, so callers can read the times without a null check.
     */
    static FlashSalePage.RoundItem getSelectedRound(FlashSaleActivity activity) {
        if (activity.page != null && activity.page.getRoundList() != null
                && activity.selectedRoundIndex < activity.page.getRoundList().size()) {
            return activity.page.getRoundList().get(activity.selectedRoundIndex);
        }
        return new FlashSalePage.RoundItem();
    }

    static void share(FlashSaleActivity activity) {
        // Does nothing before a page with share content is bound, for example during a retry after
        // page was cleared.
        if (activity.page == null || activity.page.getShareContent() == null) {
            return;
        }
        FlashSalePage.ShareContent shareData = activity.page.getShareContent();
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setUrl(shareData.getLinkUrl());
        shareInfo.setTitle(shareData.getTitle());
        shareInfo.setIconUrl(shareData.getImgUrl());
        shareInfo.setSubTitle(shareData.getDescText());
        // The one description text fills the subtitle and both chat-app content fields.
        shareInfo.setWxcontent(shareData.getDescText());
        shareInfo.setWxMomentsContent(shareData.getDescText());
        shareInfo.setShareDefaultComment(shareData.getComment4Line());
        ShareUtil.panel(activity, shareInfo);
    }

    static void showMenu(FlashSaleActivity activity) {
        // The first call builds the popup and its five-item list; later calls reuse it.
        if (activity.popupWindow == null) {
            activity.popupWindow = new JDPopupWindow(activity);
            View menuView = LayoutInflater.from(activity).inflate(R.layout.f, null);
            RecyclerView menuList = menuView.findViewById(R.id.a1);
            menuList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // The options carry the ids 1 to 5, which the MenuItemClickListener receives along
            // with the activity.
            ArrayList<ProgressInfo> options = new ArrayList<>();
            options.add(new ProgressInfo(1, R.drawable.a1, activity.getString(R.string.o)));
            options.add(new ProgressInfo(2, R.drawable.a0, activity.getString(R.string.n)));
            options.add(new ProgressInfo(3, R.drawable.a2, activity.getString(R.string.p)));
            options.add(new ProgressInfo(4, R.drawable.s, activity.getString(R.string.i)));
            options.add(new ProgressInfo(5, R.drawable.z, activity.getString(R.string.m)));
            CategoryAdapter menuAdapter = new CategoryAdapter(activity, options);
            menuList.setAdapter(menuAdapter);
            menuAdapter.setOnItemClickListener(new MenuItemClickListener(activity));
            activity.popupWindow.addContent(menuView);
        }
        // Each call shows or closes the popup anchored to the menu button, offset 125 dp to the
        // left.
        activity.popupWindow.showOrClose(activity.menuButton, -DPIUtil.dip2px(125.0F), 0);
    }

    /**
     * Static form, used by listeners and helpers that hold the activity. States 0, 1 and 2 are
     * handled by ViewStateUpdater.
     */
    static void postViewState(FlashSaleActivity activity, int state) {
        activity.post(new ViewStateUpdater(activity, state));
    }

    /**
     * Binds a parsed page to every view. selectedRoundIndex and page must be set before
     * setupRoundIndicator, the tab arguments and startCountDown read them. The last round flagged
     * checked wins, and when none is flagged the first round is used.
     */
    static void bindPage(FlashSaleActivity activity, FlashSalePage page) {
        int selectedIndex = 0;
        if (page != null && page.getRoundList() != null) {
            // For example, checked flags false, true, true give index 2, while all false leave 0.
            for (int i = 0; i < page.getRoundList().size(); i++) {
                if (page.getRoundList().get(i).getChecked()) {
                    selectedIndex = i;
                }
            }
        }
        activity.selectedRoundIndex = selectedIndex;
        activity.page = page;
        activity.setupRoundIndicator();

        // 底部 tab 多于一个时才展示
        if (page != null && page.getBottomTabList() != null && page.getBottomTabList().size() > 1) {
            activity.bottomTabIndicator.setVisibility(View.VISIBLE);
            List<FlashSalePage.BottomTabItem> bottomTabs = page.getBottomTabList();
            // As with rounds, the last tab flagged as default wins. Null entries are skipped, and
            // with no flag the index stays 0.
            int checkedIndex = 0;
            for (int i = 0; i < bottomTabs.size(); i++) {
                FlashSalePage.BottomTabItem bottomTab = bottomTabs.get(i);
                if (bottomTab != null && bottomTab.getDefaultCheck()) {
                    checkedIndex = i;
                }
            }
            CommonNavigator navigator = new CommonNavigator(activity);
            navigator.setAdjustMode(true);
            navigator.setAdapter(new FlashSaleTabAdapter(activity, bottomTabs));
            activity.bottomTabIndicator.setNavigator(navigator);
            // openBottomTab returns at once for a flagged tab. When no tab is flagged, tab 0 is
            // passed, and if it has a non-empty link that link opens in a web activity.
            activity.openBottomTab(page.getBottomTabList().get(checkedIndex));
        } else {
            activity.bottomTabIndicator.setVisibility(View.GONE);
        }

        // Each header image loads only when its URL is non-empty. An empty URL leaves whatever the
        // view showed before.
        if (activity.page != null && activity.page.getHeadContent() != null) {
            FlashSalePage.HeadContent background = activity.page.getHeadContent();
            if (!TextUtils.isEmpty(background.getTitleImgUrl())) {
                JDImageUtils.displayImage(background.getTitleImgUrl(), activity.titleImage);
            }
            if (!TextUtils.isEmpty(background.getBkgdTopImgUrl())) {
                JDImageUtils.displayImage(background.getBkgdTopImgUrl(), activity.topBgImage);
            }
            if (!TextUtils.isEmpty(background.getBkgdMiddleImgUrl())) {
                JDImageUtils.displayImage(background.getBkgdMiddleImgUrl(), activity.middleBgImage);
            }
            if (!TextUtils.isEmpty(background.getBkgdBottomImgUrl())) {
                JDImageUtils.displayImage(background.getBkgdBottomImgUrl(), activity.bottomBgImage);
            }
        }

        // The must-buy area is hidden when there is no page, no must-buy content, or a null or
        // empty sku list.
        boolean hideMustBuy = !(activity.page != null && activity.page.getMustBuyContent() != null
                && activity.page.getMustBuyContent().getSkuList() != null
                && activity.page.getMustBuyContent().getSkuList().size() != 0);
        ViewGroup.LayoutParams layoutParams = activity.bottomBgImage.getLayoutParams();
        if (hideMustBuy) {
            activity.mustBuyContainer.setVisibility(View.GONE);
            // The bottom background is 100 dp tall without the must-buy row and 173 dp tall with
            // it.
            layoutParams.height = DPIUtil.dip2px(100.0F);
            activity.bottomBgImage.setLayoutParams(layoutParams);
        } else {
            activity.mustBuyContainer.setVisibility(View.VISIBLE);
            layoutParams.height = DPIUtil.dip2px(173.0F);
            activity.bottomBgImage.setLayoutParams(layoutParams);
            JDImageUtils.displayImage(activity.page.getMustBuyContent().getBkgdImgUrl(), activity.mustBuyRightImage);
            JDImageUtils.displayImage(activity.page.getMustBuyContent().getTitleImgUrl(), activity.mustBuyLeftImage);
            // A fresh adapter is made on every bind, and its mode is the selected round's status,
            // read after selectedRoundIndex was set above.
            activity.productAdapter = new ProductListAdapter(activity, activity.page.getMustBuyContent().getSkuList());
            activity.productAdapter.setMode(FlashSaleActivity.getSelectedRound(activity).getStatus());
            activity.productRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            activity.productRecyclerView.setAdapter(activity.productAdapter);
            activity.productAdapter.setOnItemClickListener(new ProductClickListener(activity));
        }

        if (activity.page != null && activity.page.getBannerList() != null && activity.page.getBannerList().size() != 0) {
            activity.bannerRecyclerView.setVisibility(View.VISIBLE);
            List<FlashSalePage.BannerItem> banners = activity.page.getBannerList();
            ImageGridAdapter bannerAdapter = new ImageGridAdapter(activity, banners);
            activity.bannerRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            activity.bannerRecyclerView.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener(new FlashSaleBannerClickHandler(activity));
        } else {
            activity.bannerRecyclerView.setVisibility(View.GONE);
        }

        // The round is read once, so every tab fragment gets the same round id, status and times.
        // Only the first tab gets isFirstTab true.
        if (activity.page != null && activity.page.getTabList() != null) {
            FlashSalePage.RoundItem round = FlashSaleActivity.getSelectedRound(activity);
            List<FlashSalePage.TabItem> tabs = activity.page.getTabList();
            // Clearing first keeps fragments from an earlier bind out of the new adapter.
            activity.tabFragments.clear();
            for (int i = 0; i < tabs.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putString("roundId", round.getRoundId());
                bundle.putString("tabId", tabs.get(i).getTabId());
                bundle.putInt("states", round.getStatus());
                bundle.putLong("startTime", round.getRoundBeginTime());
                bundle.putLong("endTime", round.getRoundEndTime());
                bundle.putBoolean("isFirstTab", i == 0);
                bundle.putString("skuId", activity.skuId);
                // Read before isFirstLoad is cleared below, so only the fragments made by the
                // first bind get true.
                bundle.putBoolean("isFirstLoad", activity.isFirstLoad);
                BaseFragment fragment = new FlashSaleTabFragment();
                fragment.setArguments(bundle);
                activity.tabFragments.add(fragment);
            }
            FragmentListAdapter fragmentAdapter = new FragmentListAdapter(activity.getSupportFragmentManager(), activity.tabFragments);
            activity.viewPager.setAdapter(fragmentAdapter);
            CommonNavigator navigator = new CommonNavigator(activity);
            navigator.setAdapter(new CategoryTabAdapter(activity, tabs));
            activity.tabIndicator.setNavigator(navigator);
            // Drops the listeners of the previous bind before adding this bind's two.
            activity.viewPager.clearOnPageChangeListeners();
            IndicatorHelper.bind(activity.tabIndicator, activity.viewPager);
            activity.viewPager.addOnPageChangeListener(new PageChangeListener(activity));
        }

        // Runs after page and selectedRoundIndex are set, so the countdown uses the newly selected
        // round.
        activity.startCountDown();
        // The first bind leaves the scroll position alone. Later binds, such as after a refresh or
        // a round switch, expand the app bar and scroll the current tab to the top.
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;
        } else {
            activity.scrollToTop();
        }
        // Posted state 2 hides loading and error and shows the round indicator and refresh layout.
        activity.setViewState(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.a);

        this.setPageId("FlashSaleNative");

        // skuId stays null when the intent has no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.skuId = getIntent().getExtras().getString("skuId");
            Log.i("topSkus", "skuId = " + skuId);
        }

        View statusBar = findViewById(R.id.aj);
        backButton = findViewById(R.id.l);
        menuButton = findViewById(R.id.a9);
        shareButton = findViewById(R.id.ab);
        titleImage = findViewById(R.id.af);
        topBgImage = findViewById(R.id.ae);
        middleBgImage = findViewById(R.id.ad);
        bottomBgImage = findViewById(R.id.a7);
        final ImageView seeAllButton = findViewById(R.id.p);
        final ImageView scrollToTopButton = findViewById(R.id.q);
        roundIndicator = findViewById(R.id.ai);
        tabIndicator = findViewById(R.id.c);
        bottomTabIndicator = findViewById(R.id.b);
        viewPager = findViewById(R.id.b6);
        appBarLayout = findViewById(R.id.a);
        mustBuyContainer = findViewById(R.id.s);
        productRecyclerView = findViewById(R.id.a2);
        bannerRecyclerView = findViewById(R.id.a0);
        countDownLayout = findViewById(R.id.d);
        errorView = findViewById(R.id.g);
        loadingView = findViewById(R.id.u);
        mustBuyLeftImage = findViewById(R.id.a_);
        mustBuyRightImage = findViewById(R.id.aa);
        TextView retryButton = findViewById(R.id.b2);
        refreshLayout = findViewById(R.id.z);
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        /**
         * 绑定事件监听
         */
        backButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        seeAllButton.setOnClickListener(clickListener);
        scrollToTopButton.setOnClickListener(clickListener);
        retryButton.setOnClickListener(clickListener);

        // The status-bar placeholder view is given the status bar height only when that height is
        // positive; otherwise it keeps its layout height.
        if (getStatusHeight() > 0) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = getStatusHeight();
            statusBar.setLayoutParams(params);
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Shows loading first, then requests with an empty round id, because no page or round
        // index exists yet.
        FlashSaleActivity.postViewState(this, 0);
        this.loadIndex(true);

    }

    /**
     * Restarting recomputes the remaining time from the clock, so the display catches up after
     * time spent in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.startCountDown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels but keeps the reference. The next startCountDown cancels it again and replaces
        // it.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The timer is cancelled and dropped after finishing so it cannot tick against a closing
        // activity.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }


    @Override
    public boolean statusBarTransparentEnable() {
        return true;
    }

    /**
     * A tab flagged as the default does nothing. Any other tab opens its link only when the link
     * is non-empty.
     */
    final void openBottomTab(FlashSalePage.BottomTabItem bottomTabItem) {

        if (bottomTabItem.getDefaultCheck()) {
            return;
        }

        // 非当前选中的底部 tab 打开其链接
        if (!TextUtils.isEmpty(bottomTabItem.getLinkedUrlOpenThai())) {
            DeepLinkMHelper.startWebActivity(this, bottomTabItem.getLinkedUrlOpenThai());
        }
    }

    /**
     * The current flag picks cancel or add, and each listener captures the selected round now. The
     * flag itself changes only in the task posted after a successful reply, so the second check
     * sees the same value and logs the event that matches the request sent. The event is logged
     * whether or not the request later succeeds.
     */
    final void toggleRemind(SkuItem sku, int pos) {

        if (sku.getHasRemind()) {
            FlashSaleApi.cancelRemind(getSelectedRoundId(), sku.getSkuId(), new CancelRemindListener(this, sku, pos));
        } else {
            FlashSaleApi.addRemind(getSelectedRoundId(), sku.getSkuId(), new RemindListener(this, sku, pos));
        }
        if (sku.getHasRemind()) {
            JDJSONObject jsonObject = new JDJSONObject();
            jsonObject.put("SKU_id", sku.getSkuId());
            String json = JDJSONObject.toJSONString(jsonObject);
            JDMtaUtils.onClickWithPageId(this, "RemindCancelClick", FlashSaleActivity.class.getSimpleName(), json, "FlashSaleNative");
        } else {
            JDJSONObject jsonObject = new JDJSONObject();
            jsonObject.put("SKU_id", sku.getSkuId());
            String json = JDJSONObject.toJSONString(jsonObject);
            JDMtaUtils.onClickWithPageId(this, "RemindClick", FlashSaleActivity.class.getSimpleName(), json, "FlashSaleNative");
        }

    }

    public void setAppBarExpanded(boolean expanded) {
        // Does nothing when the app bar has not been found yet.
        if (this.appBarLayout != null) {
            this.appBarLayout.setExpanded(expanded);
        }
    }
}
