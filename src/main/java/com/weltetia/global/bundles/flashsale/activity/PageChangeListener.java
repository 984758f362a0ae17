/*
 * Records the pager's selected page on FlashSaleActivity as selectedTabIndex; a tab click in
 * CategoryTabAdapter that changes the page reaches it through setCurrentItem.
 */
package com.weltetia.global.bundles.flashsale.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps activity.selectedTabIndex in step with the pager. Scroll callbacks are ignored.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final FlashSaleActivity activity;

    PageChangeListener(FlashSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The value is the pager position, the same index CategoryTabAdapter uses for its tabs.
        activity.selectedTabIndex = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
