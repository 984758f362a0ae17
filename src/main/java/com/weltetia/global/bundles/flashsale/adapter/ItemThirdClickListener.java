/*
 * Forwards a tap on view ak of a flash sale row to ItemActionListener.onItemThirdClick, along with
 * the SkuItem bound to that row.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.view.View;

import com.weltetia.common.baseRecycleAdapter.BaseViewHolder;
import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class ItemThirdClickListener extends ThrottledClickListener {
    final FlashSaleAdapter adapter;
    final BaseViewHolder holder;
    final SkuItem item;

    ItemThirdClickListener(FlashSaleAdapter adapter, BaseViewHolder holder, SkuItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    protected void onClickThrottled(View view) {
        // The position comes from getLayoutPosition at click time rather than at bind time.
        adapter.itemActionListener.onItemThirdClick(view, holder.getLayoutPosition(), item);
    }
}
