/*
 * Carries a product and its list position through a permission request, and toggles that product's
 * reminder once the permission is granted.
 */
package com.weltetia.global.bundles.flashsale.activity;

import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class RemindPermissionCallback extends PermissionHelper.PermissionResultCallBack {

    final FlashSaleRemindActivity activity;
    final SkuItem item;
    final int position;

    RemindPermissionCallback(FlashSaleRemindActivity activity, SkuItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onGranted() {
        activity.toggleRemind(item, position);
    }

    /**
     * When permission is refused, the reminder is left unchanged and nothing is shown.
     */
    @Override
    public void onDenied() {
    }
}
