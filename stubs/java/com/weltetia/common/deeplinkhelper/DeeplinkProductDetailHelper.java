package com.weltetia.common.deeplinkhelper;

import android.content.Context;
import android.content.Intent;

import com.weltetia.common.entity.SourceEntity;

/**
 * Stand-in for the app's product page link: starts action "com.weltetia.page.PRODUCT_DETAIL"
 * with extras skuId, sourceType and sourceValue. The page itself is not rebuilt.
 */
public class DeeplinkProductDetailHelper {

    public static void startProductDetail(Context context, String skuId, SourceEntity source) {
        context.startActivity(new Intent("com.weltetia.page.PRODUCT_DETAIL")
                .putExtra("skuId", skuId)
                .putExtra("sourceType", source.sourceType)
                .putExtra("sourceValue", source.sourceValue));
    }
}
