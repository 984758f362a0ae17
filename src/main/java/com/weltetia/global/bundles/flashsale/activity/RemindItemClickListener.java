/*
 * Handles row taps on the remind screen's product list. A tap on the row opens the product detail
 * page. The second action asks for calendar permission before it changes the reminder, and the
 * third action does nothing.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.view.View;

import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.global.bundles.flashsale.adapter.FlashSaleAdapter;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class RemindItemClickListener implements FlashSaleAdapter.ItemActionListener {

    final FlashSaleRemindActivity activity;

    RemindItemClickListener(FlashSaleRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, SkuItem item) {
        DeeplinkProductDetailHelper.startProductDetail(activity, item.getSkuId(),
                new SourceEntity("flashSale", "flashSale"));
    }

    @Override
    public void onItemSecondClick(View view, int position, SkuItem item) {
        // The permission check is delegated to the activity's static helper, which receives the
        // row's position and item.
        FlashSaleRemindActivity.checkCalendarPermissionAndRemind(activity, position, item);
    }

    /**
     * The third action is received but deliberately ignored.
     */
    @Override
    public void onItemThirdClick(View view, int position, SkuItem item) {

    }

}
