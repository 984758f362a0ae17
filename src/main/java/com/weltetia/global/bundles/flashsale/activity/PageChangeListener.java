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
    public void onPageSelected(int i) {
        activity.selectedTabIndex = i;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
