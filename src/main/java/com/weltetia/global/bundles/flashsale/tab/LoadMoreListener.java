package com.weltetia.global.bundles.flashsale.tab;

import com.weltetia.common.baseRecycleAdapter.BaseQuickAdapter;

/**
 * Moves to the next page when the adapter asks for more, but after a failure keeps pageIndex so
 * loadData retries the same page.
 */
class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final FlashSaleTabFragment fragment;

    LoadMoreListener(FlashSaleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        if (!fragment.loadFailed) {
            fragment.pageIndex++;
        }
        fragment.loadData();
    }
}
