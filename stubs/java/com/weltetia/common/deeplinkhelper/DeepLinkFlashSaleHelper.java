package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;

import com.weltetia.global.bundles.flashsale.activity.FlashSaleRemindActivity;

/**
 * Stand-in for the app's flash-sale record link: opens the module's own reminded list.
 */
public class DeepLinkFlashSaleHelper {

    public static void startFlashSaleRecord(Context context) {
        context.startActivity(new Intent(context, FlashSaleRemindActivity.class));
    }
}
