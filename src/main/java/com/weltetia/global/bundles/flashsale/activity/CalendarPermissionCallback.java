/*
 * Handles the calendar permission result: when access is granted it calls
 * FlashSaleActivity.toggleRemind with the sku and list position it was built with, and a denial
 * does nothing, so the reminder stays as it was.
 */
package com.weltetia.global.bundles.flashsale.activity;

import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class CalendarPermissionCallback extends PermissionHelper.PermissionResultCallBack {

    final FlashSaleActivity activity;
    final SkuItem sku;
    final int position;

    CalendarPermissionCallback(FlashSaleActivity activity, SkuItem sku, int position) {
        this.activity = activity;
        this.sku = sku;
        this.position = position;
    }

    @Override
    public void onGranted() {
        activity.toggleRemind(sku, position);
    }

    @Override
    public void onDenied() {
    }
}
