/*
 * Builds the bottom tab strip from a list of tab items, with one image-only title view per item.
 * Each view shows the item's unselected icon and swaps to the selected icon when the navigator
 * selects that position. A throttled tap hands the item back to the activity's openBottomTab. The
 * adapter reads the activity and the list it was given, and it keeps no other state.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.CommonNavigatorAdapter;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorStyle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorTitle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.titles.RoundTitleView;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;

import java.util.List;

class FlashSaleTabAdapter extends CommonNavigatorAdapter {

    final FlashSaleActivity activity;
    /**
     * The list is read by position on every call, so getCount and getTitleView must see the same
     * list contents.
     */
    final List<FlashSalePage.BottomTabItem> items;

    FlashSaleTabAdapter(FlashSaleActivity activity, List<FlashSalePage.BottomTabItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IndicatorStyle getIndicator(Context context) {
        // Bottom tabs use images only and have no indicator
        return null;
    }

    @Override
    public IndicatorTitle getTitleView(Context context, final int position) {
        final FlashSalePage.BottomTabItem bottomTab = items.get(position);
        final RoundTitleView titleView = new RoundTitleView(context);
        // The layout is inflated with a null parent, so its root layout params are dropped; the
        // explicit MATCH_PARENT params added below replace them.
        View customView = LayoutInflater.from(context).inflate(R.layout.c, null);
        final SimpleDraweeView imageView = customView.findViewById(R.id.a6);
        // Every tab starts with the unselected icon; the listener below switches it as selection
        // moves.
        JDImageUtils.displayImage(bottomTab.getIconUnSelected(), imageView);
        // Clears whatever RoundTitleView adds by default, so the inflated image view is its only
        // child.
        titleView.removeAllViews();
        titleView.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView.setTabPageListener(new RoundTitleView.TabPageListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // The bottomTab and imageView captured here belong to this position, so each tab
                // swaps only its own icon.
                JDImageUtils.displayImage(bottomTab.getIconSelected(), imageView);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                JDImageUtils.displayImage(bottomTab.getIconUnSelected(), imageView);
            }

            // Scroll progress between tabs is ignored; the icon changes only on full select or
            // deselect.
            @Override
            public void onEnter(int index, int totalCount, float totalPercent, boolean viewOrder) {

            }

            @Override
            public void onLeave(int index, int totalCount, float totalPercent, boolean viewOrder) {

            }
        });
        // Repeated fast taps are throttled, so the activity is asked to open the tab only once per
        // burst.
        titleView.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onClickThrottled(View view) {
                activity.openBottomTab(bottomTab);
            }
        });
        return titleView;
    }

}
