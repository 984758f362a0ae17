/*
 * Shows one flash-sale tab's product list, loaded page by page from the queryFlashSaleData
 * endpoint, and lets users add or cancel a sale reminder per item. lazyLoad fetches the first page
 * when the tab first becomes visible, and the adapter's load-more callback fetches later pages
 * through the same loadData path. Request callbacks update the shared loading, loadFailed,
 * pageIndex and totalPage fields, then post PageResultTask or LoadFailedTask to apply the result
 * to the adapter. A reminder toggle goes through login, then calendar permission, then the add or
 * cancel request, and on success updates the item row and the device calendar.
 */
package com.weltetia.global.bundles.flashsale.tab;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.activity.FlashSaleActivity;
import com.weltetia.global.bundles.flashsale.adapter.FlashSaleAdapter;
import com.weltetia.global.bundles.flashsale.calendar.CalendarHelper;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.global.bundles.flashsale.widget.FlashSaleLoadMoreView;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;
import com.weltetia.jdsdk.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪购-商品列表
 *
 */
public class FlashSaleTabFragment extends LazyFragment {

    private RecyclerView recyclerView;
    /**
     * Round status read from the arguments and handed to the adapter; updateState changes it in
     * the adapter but not in this field.
     */
    private int states;
    /**
     * Only the first tab enables adapter exposure, sends topSkus, may scroll to skuId and tracks
     * clicks as recommendation clicks.
     */
    boolean isFirstTab = false;
    private String roundId;
    private String tabId;
    /**
     * Round start and end times, used as the calendar event times when a reminder is added and as
     * the key when one is removed.
     */
    private long startTime;
    private long endTime;
    String skuId;       //传入的商品id，作为topSkus请求，列表加载后自动定位到该商品
    boolean isFirstLoad = false;  //为true时加载完成后定位到skuId对应的商品

    public FlashSaleTabFragment() {

    }

    private View loadingView;


    /**
     * 当前请求的页码，加载完成后更新为服务端返回的当前页
     */
    int pageIndex = 1;
    /**
     * 服务端返回的总页数，检查是否加载到最后一页
     */
    int totalPage;
    FlashSaleAdapter adapter;
    /**
     * 第一页没有数据时显示的view
     */
    View emptyView;
    /**
     * 控制列表页列表是否正在加载
     */
    private boolean loading = false;

    /**
     * true：上次加载失败，加载更多时重新请求当前页
     */
    boolean loadFailed = false;

    /**
     * Arguments are read before the adapter is built because isFirstTab and states configure it;
     * with no arguments every field keeps its default.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.i, container, false);

        final Bundle arg = getArguments();
        if (arg != null) {
            isFirstTab = arg.getBoolean("isFirstTab");
            roundId = arg.getString("roundId");
            tabId = arg.getString("tabId");
            states = arg.getInt("states");
            startTime = arg.getLong("startTime");
            endTime = arg.getLong("endTime");
            skuId = arg.getString("skuId");
            isFirstLoad = arg.getBoolean("isFirstLoad");
        }

        setIsUseBasePV(false);
        recyclerView = mView.findViewById(R.id.y);
        loadingView = mView.findViewById(R.id.u);

        // Inflated without a parent so PageResultTask can give it to the adapter as the empty view
        // when page 1 returns no records.
        emptyView = LayoutInflater.from(thisActivity).inflate(R.layout.d, null);

        adapter = new FlashSaleAdapter(thisActivity);
        FlashSaleLoadMoreView loadMoreView = new FlashSaleLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        adapter.setExposureEnabled(isFirstTab);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thisActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setRoundStatus(states);
        adapter.setOnLoadMoreListener(new LoadMoreListener(this));

        adapter.setItemActionListener(new ItemClickListener(this));
        return mView;
    }

    /**
     * The visibility change is sent through post because showLoading is called both from loadData
     * and from the request callbacks.
     */
    private void showLoading(boolean show) {
        post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Finds the first row whose skuId matches by linear search; if none matches, or skuId is
     * empty, nothing moves.
     */
    public void scrollToSku() {
        List<SkuItem> items = adapter.getData();
        int selectIndex = -1;
        if (items != null && !TextUtils.isEmpty(skuId)) {
            for (int i = 0; i < items.size(); i++) {
                SkuItem item = items.get(i);
                if (skuId.equals(item.getSkuId())) {
                    selectIndex = i;
                    break;
                }
            }
        }
        if (selectIndex >= 0) {
            // Collapsing the app bar casts the host to FlashSaleActivity, so this fragment must be
            // hosted by that activity.
            if(getActivity() != null) {
                ((FlashSaleActivity) getActivity()).setAppBarExpanded(false);
            }
            if (recyclerView != null) {
                // SNAP_TO_START makes the smooth scroll stop with the target row aligned to the
                // top of the list instead of at the nearest visible edge.
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(thisActivity) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                linearSmoothScroller.setTargetPosition(selectIndex);
                if(recyclerView.getLayoutManager() != null) {
                    recyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
                }
            }
        }
    }

    /**
     * Jumps without animation and does nothing before the view has been created.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void lazyLoad() {
        loadData();
    }

    /**
     * Sends the request for the current pageIndex; the loading flag stays set until onPageLoaded
     * or onLoadFailed clears it, so any call made in between is dropped.
     */
    final void loadData() {
        // 为了安全加一个控制防止短时间内请求多次
        if (loading) {
            return;
        }

        loading = true;

        if (pageIndex == 1) {
            showLoading(true);
        }

        // Example: on the first tab with pageIndex 1 and skuId "X", "X" is kept and sent as
        // topSkus; once pageIndex is 2, or on any other tab, skuId becomes "" for good, which also
        // stops PageResultTask from calling scrollToSku.
        skuId = isFirstTab && pageIndex == 1 ? skuId : "";
        // The request parameters are copied into locals, which the HttpSetting below is built
        // from.
        String currentRoundId = roundId;
        String currentTabId = tabId;
        int currentPageIndex = pageIndex;
        String currentSkuId = skuId;


        HttpGroup.OnCommonListener listener = new HttpGroup.OnCommonListener() {
            @Override
            public void onEnd(HttpResponse httpResponse) {
                // A response without a JSON body is treated like a network error.
                final JDJSONObject jsonObject = httpResponse.getFastJsonObject();
                if (jsonObject == null) {
                    FlashSaleTabFragment.onLoadFailed(FlashSaleTabFragment.this);
                    return;
                }
                int code = jsonObject.optInt("code");
                JDJSONObject data = jsonObject.optJSONObject("data");
                if (code == 0) {
                    try {
                        // If the response has no data object, the page number falls back to the
                        // pageIndex field as it stands when the response arrives.
                        int pageIdx = pageIndex;
                        List<SkuItem> list = null;
                        if (data != null) {
                            JDJSONArray records = data.getJSONArray("records");
                            pageIdx = data.optInt("currentPage");
                            totalPage = data.optInt("totalPage");
                            // An empty or missing records array leaves list null, which
                            // PageResultTask treats as no data rather than as an empty page.
                            if (records != null && records.size() > 0) {
                                list = new ArrayList<>();
                                for (int i = 0; i < records.size(); i++) {
                                    JDJSONObject object = records.getJSONObject(i);
                                    SkuItem item = new SkuItem(object);
                                    list.add(item);
                                }
                            }
                        }
                        FlashSaleTabFragment.onPageLoaded(FlashSaleTabFragment.this, list, pageIdx);
                    } catch (Exception e) {
                        FlashSaleTabFragment.onLoadFailed(FlashSaleTabFragment.this);
                    }
                } else {
                    FlashSaleTabFragment.onLoadFailed(FlashSaleTabFragment.this);
                }
            }

            @Override
            public void onError(HttpError httpError) {
                FlashSaleTabFragment.onLoadFailed(FlashSaleTabFragment.this);
            }

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

            }
        };
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCommentHost());
        httpSetting.setFunctionId("queryFlashSaleData");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.putJsonParam("roundId", currentRoundId);
        httpSetting.putJsonParam("tabId", currentTabId);
        httpSetting.putJsonParam("pageIndex", currentPageIndex);
        // topSkus is added only while currentSkuId is non-empty, which loadData allows only for
        // page 1 of the first tab.
        if (!TextUtils.isEmpty(currentSkuId)) {
            httpSetting.putJsonParam("topSkus", currentSkuId);
        }
        httpSetting.setListener(listener);
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Clears both flags so the next load-more request advances the page, hides the spinner, and
     * leaves adapter updates to the posted PageResultTask.
     */
    static void onPageLoaded(FlashSaleTabFragment fragment, List<SkuItem> items, int pageIndex) {
        fragment.loading = false;
        fragment.loadFailed = false;

        fragment.showLoading(false);

        fragment.post(new PageResultTask(fragment, items, pageIndex));

    }

    /**
     * Sets loadFailed so LoadMoreListener retries the same pageIndex instead of advancing it.
     */
    static void onLoadFailed(FlashSaleTabFragment fragment) {
        fragment.loading = false;
        fragment.loadFailed = true;

        fragment.showLoading(false);
        fragment.post(new LoadFailedTask(fragment));
    }

    /**
     * If both calendar permissions are already granted, the reminder toggles at once; otherwise
     * the CalendarPermissionCallback passed here toggles it from onGranted.
     */
    static void requestCalendarPermission(FlashSaleTabFragment fragment, int position, SkuItem item) {
        Bundle bundle = PermissionHelper.generateBundle("flashSale", FlashSaleActivity.class.getSimpleName(), "doCalendar");
        String[] permissionList = new String[]{
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
        };

        boolean allGranted = PermissionHelper.hasGrantedPermissions(
                fragment.getActivity(), bundle, permissionList, true, new CalendarPermissionCallback(fragment, item, position));
        if (allGranted) {
            fragment.toggleReminder(item, position);
        }
    }

    /**
     * Redraws every row with the new round status; before onCreateView the adapter is null and the
     * call does nothing.
     */
    public void updateState(int states) {
        if (adapter != null) {
            adapter.setRoundStatus(states);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returning false leaves every key event unhandled by this fragment.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Picks cancel or add from the item's current reminder flag; the flag and the row change only
     * after the server answers with code 0.
     */
    final void toggleReminder(final SkuItem item, final int position) {
        if (item.getHasRemind()) {
            FlashSaleApi.cancelRemind(roundId, item.getSkuId(), new HttpGroup.OnCommonListener() {
                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                }

                @Override
                public void onEnd(HttpResponse httpResponse) {
                    final JDJSONObject jsonObject = httpResponse.getFastJsonObject();
                    // A missing body or a non-zero code is ignored, with no toast and no state
                    // change.
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        int returnCode = jsonObject.optInt("code");
                        if (returnCode == 0) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    item.setHasRemind(false);
                                    adapter.notifyItemChanged(position);
                                    // The calendar event is located by the round's startTime.
                                    CalendarHelper.deleteEvent(thisActivity, startTime);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onError(HttpError httpError) {
                    if (httpError != null && !TextUtils.isEmpty(httpError.getMessage())) {
                        ToastUtils.showToastInCenter(httpError.getMessage());
                    }
                }
            });
        } else {
            FlashSaleApi.addRemind(roundId, item.getSkuId(), new HttpGroup.OnCommonListener() {
                @Override
                public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {

                }

                @Override
                public void onEnd(HttpResponse httpResponse) {
                    final JDJSONObject jsonObject = httpResponse.getFastJsonObject();
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        int returnCode = jsonObject.optInt("code");
                        if (returnCode == 0) {
                            // The success toast is shown directly from the callback, while the
                            // flag, row and calendar updates go through post.
                            ToastUtils.showToastInCenter(getString(R.string.x));
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    item.setHasRemind(true);
                                    adapter.notifyItemChanged(position);
                                    String targetUrl = " openjdthai://virtual?params={\"category\":\"jump\",\"des\":\"flashSale\",\"toRecored\":\"1\"}";
                                    // The calendar event spans the round's startTime to endTime
                                    // and carries targetUrl with it.
                                    CalendarHelper.addReminderEvent(thisActivity, getString(R.string.d), targetUrl, startTime, endTime);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }

                }

                @Override
                public void onError(HttpError httpError) {
                    if (httpError != null) {
                        // A JSON code of 2001 shows the R.string.a0 text instead of the server's
                        // message.
                        if (httpError.getJsonCode() == 2001) {
                            ToastUtils.showToastInCenter(getString(R.string.a0));
                        } else if (!TextUtils.isEmpty(httpError.getMessage())) {
                            ToastUtils.showToastInCenter(httpError.getMessage());
                        }
                    }
                }
            });
        }
    }
}
