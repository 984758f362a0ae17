/*
 * Forwards a tap on a flash sale row's remind button, view at, to
 * ItemActionListener.onItemSecondClick, along with the SkuItem bound to that row.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.view.View;

import com.weltetia.common.baseRecycleAdapter.BaseViewHolder;
import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class ItemSecondClickListener extends ThrottledClickListener {
    final FlashSaleAdapter adapter;
    final BaseViewHolder holder;
    final SkuItem item;

    ItemSecondClickListener(FlashSaleAdapter adapter, BaseViewHolder holder, SkuItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    protected void onClickThrottled(View view) {
        // The position comes from getLayoutPosition at click time rather than at bind time.
        adapter.itemActionListener.onItemSecondClick(view, holder.getLayoutPosition(), item);
    }
}
