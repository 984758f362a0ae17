/*
 * Applies one loaded page to the adapter after onPageLoaded posts it, and decides whether more
 * pages can be loaded.
 */
package com.weltetia.global.bundles.flashsale.tab;

import android.text.TextUtils;

import com.weltetia.global.bundles.flashsale.model.SkuItem;

import java.util.List;

class PageResultTask implements Runnable {
    final FlashSaleTabFragment fragment;
    final List<SkuItem> items;
    final int page;

    PageResultTask(FlashSaleTabFragment fragment, List<SkuItem> items, int page) {
        this.fragment = fragment;
        this.items = items;
        this.page = page;
    }

    @Override
    public void run() {
        fragment.adapter.loadMoreComplete();
        if (items != null) {
            // pageIndex still holds the requested page here: page 1 replaces the list and later
            // pages append, then the server's currentPage replaces it.
            if (fragment.pageIndex == 1) {
                fragment.adapter.setNewData(items);
            } else {
                fragment.adapter.addData(items);
            }
            fragment.pageIndex = page;
        } else {
            // No records on page 1 shows the empty view; on a later page it ends load-more.
            if (fragment.pageIndex == 1) {
                // 没有数据
                fragment.adapter.setEmptyView(fragment.emptyView);
            } else {
                fragment.adapter.loadMoreEnd();
            }
        }

        // Example: with totalPage 3, a result for page 3 ends load-more; when the response had no
        // data object, totalPage keeps its earlier value.
        if (page >= fragment.totalPage) {
            fragment.adapter.loadMoreEnd();
        }

        // loadData empties skuId after the first page, so this scroll can happen only after page 1
        // of the first tab.
        if (fragment.isFirstTab && fragment.isFirstLoad && !TextUtils.isEmpty(fragment.skuId)) {
            fragment.scrollToSku();
        }
    }
}
