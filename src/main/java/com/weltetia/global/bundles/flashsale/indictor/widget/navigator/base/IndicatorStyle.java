package com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base;

import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.model.IndicatorPoint;

import java.util.List;

/**
 * A view drawn under the titles. It follows the page scroll over the title positions, which arrive
 * only after layout, so it must draw from whichever came last.
 */
public interface IndicatorStyle {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<IndicatorPoint> points);
}
