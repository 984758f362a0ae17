/*
 * Ties the collapsing app bar to the activity's pull-to-refresh view. Each offset change from the
 * bar resets the refresh mode, so a pull-down gesture can start a reload only at the top.
 */
package com.weltetia.global.bundles.flashsale.activity;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final FlashSaleActivity activity;

    AppBarOffsetListener(FlashSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Pull to refresh only while the app bar is fully expanded
        if (offset >= 0) {
            activity.refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // AppBarLayout reports the offset in pixels, and it is negative once the bar has
            // scrolled up. Refresh stays off until the offset is back to 0.
            activity.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }
}
