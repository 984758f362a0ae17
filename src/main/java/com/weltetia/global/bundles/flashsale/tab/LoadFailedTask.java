package com.weltetia.global.bundles.flashsale.tab;

/**
 * Posted by onLoadFailed; for page 2 onward it marks the adapter's load-more footer as failed, and
 * a failed first page changes nothing here.
 */
class LoadFailedTask implements Runnable {
    final FlashSaleTabFragment fragment;

    LoadFailedTask(FlashSaleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.pageIndex != 1) {
            fragment.adapter.loadMoreFail();
        }
    }
}
