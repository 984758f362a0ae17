/*
 * Supplies the category tabs of FlashSaleActivity to the navigator, building one RoundTitleView
 * per tab that shows either an icon or the tab name. Each built title logs an exposure event and
 * switches between icon and text as the navigator reports selection. On a throttled click it moves
 * activity.viewPager to its position and logs a click event. The tab list is read by index, and a
 * click uses that same index as the pager page, so the tab positions must line up with the pager's
 * pages.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.CommonNavigatorAdapter;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorStyle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorTitle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.titles.RoundTitleView;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.jdsdk.mta.JDMtaUtils;

import java.util.List;

/**
 * Builds the category tab titles.
 */
class CategoryTabAdapter extends CommonNavigatorAdapter {

    final FlashSaleActivity activity;
    final List<FlashSalePage.TabItem> tabs;

    CategoryTabAdapter(FlashSaleActivity activity, List<FlashSalePage.TabItem> tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // The navigator builds one title per entry, so an empty list gives no tabs.
        return tabs.size();
    }

    @Override
    public IndicatorTitle getTitleView(final Context context, final int position) {
        final RoundTitleView titleView = new RoundTitleView(context);

        // The layout is inflated without a parent, so its layout params are given explicitly when
        // it is added below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_tab, null);

        final SimpleDraweeView icon = view.findViewById(R.id.tab_icon);
        final TextView title = view.findViewById(R.id.tab_title);
        final ImageView checkIcon = view.findViewById(R.id.tab_check_icon);

        // Clearing first keeps the inflated layout as the title's only child.
        titleView.removeAllViews();
        titleView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final FlashSalePage.TabItem tabItem = tabs.get(position);
        // The first state shows the unselected icon only when both icons are set. If either is
        // missing, the tab name is shown instead, so a tab with only a selected icon starts as
        // text and turns into the icon once it is selected.
        if (TextUtils.isEmpty(tabItem.getIconSelected()) || TextUtils.isEmpty(tabItem.getIconUnSelected())) {
            icon.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(tabItem.getTabName());
        } else {
            icon.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            JDImageUtils.displayImage(tabItem.getIconUnSelected(), icon);
        }

        //品类入口曝光
        String tabName = tabItem.getTabName();

        JDJSONObject obj = new JDJSONObject();
        // The exposure payload puts the tab name under the SKU_id key, unlike the click event
        // below, which uses Tab_name.
        obj.put("SKU_id", tabName);

        tabName = JDJSONObject.toJSONString(obj);

        // This runs each time a title view is built, so rebuilding the navigator logs the exposure
        // again.
        JDMtaUtils.onClickWithPageId(context, "CatTabExpo", FlashSaleActivity.class.getSimpleName(), tabName, "FlashSaleNative");

        titleView.setTabPageListener(new RoundTitleView.TabPageListener() {

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onSelected(int index, int totalCount) {
                // The tab is looked up from the index the navigator passes, not from the item
                // captured when the view was built.
                FlashSalePage.TabItem tabItem = tabs.get(index);
                if (!TextUtils.isEmpty(tabItem.getIconSelected())) {
                    icon.setVisibility(View.VISIBLE);
                    title.setVisibility(View.GONE);
                    checkIcon.setVisibility(View.GONE);
                    JDImageUtils.displayImage(tabItem.getIconSelected(), icon);
                } else {
                    title.setText(tabItem.getTabName());
                    // Text tabs mark selection with the selected color and the check icon, while
                    // icon tabs hide the check icon.
                    title.setTextColor(ContextCompat.getColor(context, R.color.tab_text_selected));
                    icon.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                    checkIcon.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                FlashSalePage.TabItem tabItem = tabs.get(index);
                if (!TextUtils.isEmpty(tabItem.getIconUnSelected())) {
                    icon.setVisibility(View.VISIBLE);
                    title.setVisibility(View.GONE);
                    checkIcon.setVisibility(View.GONE);
                    JDImageUtils.displayImage(tabItem.getIconUnSelected(), icon);
                }
                else {
                    icon.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                    checkIcon.setVisibility(View.GONE);
                    title.setText(tabItem.getTabName());
                    title.setTextColor(ContextCompat.getColor(context, R.color.tab_text_unselected));
                }
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }

        });

        titleView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onClickThrottled(View v) {
                // Moving the pager lets PageChangeListener update selectedTabIndex when the page
                // changes.
                activity.viewPager.setCurrentItem(position);

                String clickTabName = tabItem.getTabName();

                JDJSONObject object = new JDJSONObject();
                object.put("Tab_name", clickTabName);

                clickTabName = JDJSONObject.toJSONString(object);

                JDMtaUtils.onClickWithPageId(activity, "CatTabClick", FlashSaleActivity.class.getSimpleName(), clickTabName, "FlashSaleNative");
            }
        });
        return titleView;
    }

    @Override
    public IndicatorStyle getIndicator(Context context) {
        return null;
    }


}
