/*
 * Forwards a banner grid tap to ImageGridAdapter's OnItemClickListener, with the position and item
 * captured when the cell was bound.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.view.View;

import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;

class ProductClickListener extends ThrottledClickListener {
    final ImageGridAdapter adapter;
    final int position;
    final FlashSalePage.BannerItem item;

    ProductClickListener(ImageGridAdapter adapter, int position, FlashSalePage.BannerItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    protected void onClickThrottled(View view) {
        // Unlike the listeners that hold a view holder, this one reports the position fixed at
        // bind time.
        adapter.itemClickListener.onItemClick(view, position, item);
    }
}
