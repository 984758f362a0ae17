/*
 * A FrameLayout title that passes each selection and scroll callback from the navigator on to one
 * TabPageListener, with the same arguments.
 */
package com.weltetia.global.bundles.flashsale.indictor.widget.navigator.titles;

import android.content.Context;
import android.widget.FrameLayout;

import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorTitle;

/**
 * A title whose content the caller adds as child views; the caller restyles them in its
 * TabPageListener, since this view cannot know what they are.
 */
public class RoundTitleView extends FrameLayout implements IndicatorTitle {

    /**
     * While this is null every callback is dropped, so the title's appearance never changes.
     */
    private TabPageListener listener;

    public RoundTitleView(Context context) {
        super(context);
    }

    /**
     * Set it before the title reaches CommonNavigator.setAdapter. That method calls onSelected or
     * onDeselected straight away, and a listener set later misses that first state.
     */
    public void setTabPageListener(TabPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            listener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.onDeselected(index, totalCount);
        }
    }

    /**
     * How enterPercent and leftToRight are worked out for the two titles around a scroll is shown
     * in CommonNavigator.onPageScrolled.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) {
            listener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) {
            listener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    public interface TabPageListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }
}
