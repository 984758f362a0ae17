package com.weltetia.global.bundles.flashsale.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final FlashSaleActivity activity;

    RefreshListener(FlashSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down gesture reloads the page data, passing true to loadIndex.
        activity.loadIndex(true);
    }
}
