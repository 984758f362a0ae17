/*
 * Forwards a tap on a category row to the adapter's OnCategoryClickListener, along with the
 * ProgressInfo bound to that row.
 */
package com.weltetia.global.bundles.flashsale.adapter;

import android.view.View;

import com.weltetia.common.baseRecycleAdapter.BaseViewHolder;
import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.model.ProgressInfo;

class CategoryClickListener extends ThrottledClickListener {
    final CategoryAdapter adapter;
    final BaseViewHolder holder;
    final ProgressInfo item;

    CategoryClickListener(CategoryAdapter adapter, BaseViewHolder holder, ProgressInfo item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    protected void onClickThrottled(View view) {
        // The position is read from the holder when the click happens, so it gives the row's
        // current layout position. CategoryAdapter attaches this listener only while its listener
        // is set.
        adapter.itemClickListener.onCategoryClick(view, holder.getLayoutPosition(), item);
    }
}
