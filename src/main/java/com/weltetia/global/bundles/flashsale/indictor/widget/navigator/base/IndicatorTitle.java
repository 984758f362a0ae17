package com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base;

/**
 * A title view in the navigator's row. It is told when it gains or loses the selection, and how far
 * a page scroll has moved into or out of it (leftToRight: toward later pages).
 */
public interface IndicatorTitle {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
