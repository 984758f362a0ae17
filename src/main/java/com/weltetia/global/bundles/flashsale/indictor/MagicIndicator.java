package com.weltetia.global.bundles.flashsale.indictor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.CommonNavigator;

/**
 * The layout's placeholder for a navigator. A page rebuilds its navigator on every load, so the
 * indicator swaps it in and passes the pager's callbacks on to whichever is current.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        this.navigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
}
