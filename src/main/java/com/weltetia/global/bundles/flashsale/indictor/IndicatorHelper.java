package com.weltetia.global.bundles.flashsale.indictor;

import androidx.viewpager.widget.ViewPager;

/**
 * Ties an indicator to a pager, so swipes and page changes move its titles and line.
 */
public final class IndicatorHelper {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Selection and offsets are all the titles and line need.
            }
        });
    }
}
