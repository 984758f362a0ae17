/*
 * Shows a pager's progress on a row of title views and an optional indicator view, both made by an
 * adapter. setAdapter builds the view tree, either scrolling or equal-width, and marks the first
 * title selected. The pager then drives onPageSelected, which swaps the selection between two
 * titles, and onPageScrolled, which gives enter and leave progress to the two titles around the
 * scroll and passes the scroll on to the indicator. onLayout measures each title into points for
 * the indicator, and both paths recentre the row through followScroll. onPageSelected and
 * onPageScrolled read titleContainer, so setAdapter must run before them.
 */
package com.weltetia.global.bundles.flashsale.indictor.widget.navigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.CommonNavigatorAdapter;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorStyle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorTitle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.model.IndicatorPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a CommonNavigatorAdapter with its indicator layered under them. The row
 * scrolls sideways and keeps the title under the page scroll centred; adjust mode instead shares
 * the width equally between the titles.
 */
public class CommonNavigator extends FrameLayout {

    /**
     * Null in adjust mode; followScroll checks for that and skips scrolling.
     */
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    /**
     * May be null when the adapter supplies none; it is held as the interface but added to the
     * layout as a View.
     */
    private IndicatorStyle indicator;
    /**
     * Title bounds from the last layout, and empty until the first one, which makes followScroll
     * do nothing. Each layout builds a new list rather than clearing this one, so a list already
     * handed to the indicator is not changed under it.
     */
    private List<IndicatorPoint> points = new ArrayList<>();
    private boolean adjustMode;
    /**
     * Index of the title currently marked selected; setAdapter resets it to 0.
     */
    private int selectedIndex;
    /**
     * The last pager position and offset. onPageScrolled compares a new scroll with them to find
     * its direction, and followScroll centres the row on them.
     */
    private int scrollPosition;
    private float scrollOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Must come before setAdapter, which sizes the titles by it.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /**
     * Builds the row at once, with the first title selected, so a later onPageSelected finds
     * every title marked even before layout.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Clearing first lets setAdapter be called again to rebuild the row from a new adapter.
        removeAllViews();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        // In adjust mode the content fills the navigator so weighted titles share its width.
        // Otherwise the content sits inside a scroll view and may be wider than the screen.
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A WRAP_CONTENT width lets the row grow past the visible width, which is what gives
            // the scroll view something to scroll.
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            // It is added before titleContainer, so the FrameLayout draws it under the titles.
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IndicatorTitle title = adapter.getTitleView(context, i);
            // Width 0 with weight 1 gives each title an equal share, e.g. 4 titles in 400 px get
            // 100 px each. Outside adjust mode each title keeps its own width.
            titleContainer.addView((View) title, adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // With a count of 0 no title is told anything, yet selectedIndex still becomes 0.
            if (i == 0) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        selectedIndex = 0;
    }

    /**
     * Only the two titles whose state changes are told, so repeated calls cost nothing.
     */
    public void onPageSelected(int index) {
        if (index == selectedIndex) {
            return;
        }
        int count = titleContainer.getChildCount();
        // The old title must be deselected before selectedIndex is overwritten, since that field
        // is the only record of which title that was.
        title(selectedIndex).onDeselected(selectedIndex, count);
        selectedIndex = index;
        title(index).onSelected(index, count);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        // An offset of 0 means the pager rests exactly on a page. The index check keeps position +
        // 1 a real title, so with 3 titles a scroll at position 2 is not passed on.
        if (positionOffset > 0 && position + 1 < count) {
            // Toward later pages the left title leaves and the right one enters; back, the reverse.
            boolean leftToRight = position + positionOffset > scrollPosition + scrollOffset;
            int leaving = leftToRight ? position : position + 1;
            int entering = leftToRight ? position + 1 : position;
            float percent = leftToRight ? positionOffset : 1 - positionOffset;
            title(leaving).onLeave(leaving, count, percent, leftToRight);
            title(entering).onEnter(entering, count, percent, leftToRight);
        }
        // These are stored only after the direction test, because that test reads the previous
        // values.
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        followScroll();
    }

    /**
     * Title positions exist only after layout; the indicator and the row scroll wait for them.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays out the children first, so the titles have their positions by the time they
        // are read here.
        super.onLayout(changed, left, top, right, bottom);
        // Before setAdapter there are no titles to measure.
        if (titleContainer == null) {
            return;
        }
        points = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            IndicatorPoint point = new IndicatorPoint();
            point.left = title.getLeft();
            point.top = title.getTop();
            point.right = title.getRight();
            point.bottom = title.getBottom();
            // Content bounds are the bounds less the padding, e.g. left 100 with 10 px left
            // padding gives contentLeft 110.
            point.contentLeft = point.left + title.getPaddingLeft();
            point.contentTop = point.top + title.getPaddingTop();
            point.contentRight = point.right - title.getPaddingRight();
            point.contentBottom = point.bottom - title.getPaddingBottom();
            points.add(point);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(points);
        }
        // Recentres here as well, because any scroll reported before the first layout found no
        // points.
        followScroll();
    }

    /**
     * The cast holds because setAdapter puts only the adapter's titles into titleContainer.
     */
    private IndicatorTitle title(int index) {
        return (IndicatorTitle) titleContainer.getChildAt(index);
    }

    /**
     * Centres the scrolled-to title; HorizontalScrollView clamps at the row's ends.
     */
    private void followScroll() {
        if (scrollView == null || points.isEmpty()) {
            return;
        }
        IndicatorPoint from = FlashSaleApi.getIndicatorPoint(points, scrollPosition);
        // When the pager rests on the last page, position + 1 lies past the last title, and
        // getIndicatorPoint supplies a point for it.
        IndicatorPoint to = FlashSaleApi.getIndicatorPoint(points, scrollPosition + 1);
        // Interpolates between the two title centres. With titles at 0–100 and 100–200 and offset
        // 0.5, this is (100 + 200 × 0.5) / 2 = 100, halfway between centres 50 and 150.
        float center = (from.left + from.right + (to.left + to.right - from.left - from.right) * scrollOffset) / 2f;
        // Puts the centre mid-view. With centre 100 and a width of 300 this asks for −50, which
        // the scroll view clamps to 0.
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }
}
