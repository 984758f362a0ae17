package com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base;

import android.content.Context;

/**
 * Supplies the navigator's titles and its indicator. Title and indicator objects must be views, as
 * the navigator adds them to its layout.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IndicatorTitle getTitleView(Context context, int index);

    /**
     * Null when the row has no indicator.
     */
    public abstract IndicatorStyle getIndicator(Context context);
}
