package com.weltetia.global.bundles.flashsale.widget;

import com.weltetia.common.baseRecycleAdapter.LoadMoreView;
import com.weltetia.global.bundles.flashsale.feature.R;

/**
 * Footer of the tab page lists: a spinner while the next page loads, a tap-to-retry text after a
 * failed page, and a no-more text after the last page.
 */
public class FlashSaleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.load_more_flash_sale;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
