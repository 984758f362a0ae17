/*
 * Forwards a tap on a product row's action button to ProductListListener.onActionClick, with the
 * position and SkuItem captured at bind time.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.view.View;

import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class ProductListActionClickListener extends ThrottledClickListener {
    final ProductListAdapter adapter;
    final ProductListAdapter.ProductViewHolder holder;
    final int position;
    final SkuItem item;

    ProductListActionClickListener(ProductListAdapter adapter, ProductListAdapter.ProductViewHolder holder, int position, SkuItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    protected void onClickThrottled(View view) {
        // The holder's actionButton is passed instead of the clicked view. The adapter attaches
        // this listener to that button, so both are the same view.
        adapter.listener.onActionClick(holder.actionButton, position, item);
    }
}
