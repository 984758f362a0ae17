package com.weltetia.global.bundles.flashsale.indictor.widget.navigator.model;

/**
 * Where one title sits in the title row, in pixels: its bounds and its content bounds (inside the
 * padding), which indicators place their line by.
 */
public class IndicatorPoint {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }
}
