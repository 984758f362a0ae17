/*
 * Receives the result of the calendar permission request started by
 * FlashSaleTabFragment.requestCalendarPermission and, once granted, toggles the reminder for the
 * item it captured.
 */
package com.weltetia.global.bundles.flashsale.tab;

import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class CalendarPermissionCallback extends PermissionHelper.PermissionResultCallBack {
    final FlashSaleTabFragment fragment;
    final SkuItem item;
    final int position;

    CalendarPermissionCallback(FlashSaleTabFragment fragment, SkuItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // The captured position is passed on so toggleReminder refreshes only that row after the
        // server call succeeds.
        fragment.toggleReminder(item, position);
    }

    @Override
    public void onDenied() {

    }
}
