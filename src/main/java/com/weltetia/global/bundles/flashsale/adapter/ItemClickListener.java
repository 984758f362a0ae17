/*
 * Forwards a tap on a whole flash sale row to FlashSaleAdapter's ItemActionListener.onItemClick,
 * along with the SkuItem bound to that row.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.view.View;

import com.weltetia.common.baseRecycleAdapter.BaseViewHolder;
import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class ItemClickListener extends ThrottledClickListener {
    final FlashSaleAdapter adapter;
    final BaseViewHolder holder;
    final SkuItem item;

    ItemClickListener(FlashSaleAdapter adapter, BaseViewHolder holder, SkuItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    protected void onClickThrottled(View view) {
        // getLayoutPosition is read at click time, so the position reflects where the row is now.
        adapter.itemActionListener.onItemClick(view, holder.getLayoutPosition(), item);
    }
}
