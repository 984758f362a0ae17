/*
 * A centred TextView title that switches between two set text colours as the navigator selects and
 * deselects it.
 */
package com.weltetia.global.bundles.flashsale.indictor.widget.navigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorTitle;

/**
 * A text title that marks the selection by its colour only, so scroll progress leaves it alone.
 */
public class SessionTabView extends TextView implements IndicatorTitle {

    /**
     * Both colours are 0 until set. Set them before setAdapter, which applies one of them straight
     * away.
     */
    private int normalColor;
    private int selectedColor;

    public SessionTabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    /**
     * Both scroll callbacks are empty, so the colour changes only at a selection change and never
     * part-way through a swipe.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }
}
