/*
 * Reacts to taps on a product list row. A tap on the row opens the product's detail page and logs
 * a click event carrying its SKU id. A tap on the row's action button goes through login first,
 * and the remind request runs only from the login success callback.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.view.View;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.deeplinkhelper.DeepLinkLoginHelper;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.login.ILogin;
import com.weltetia.global.bundles.flashsale.adapter.ProductListAdapter;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.jdsdk.mta.JDMtaUtils;

class ProductClickListener implements ProductListAdapter.ProductListListener {

    final FlashSaleActivity activity;

    ProductClickListener(FlashSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, SkuItem item) {
        // The source entity tags the detail page as reached from this sale's product list.
        DeeplinkProductDetailHelper.startProductDetail(activity, item.getSkuId(),
                new SourceEntity("newSales", "flashSale"));

        // Tracking payload carrying the clicked SKU
        JDJSONObject payload = new JDJSONObject();
        payload.put("SKU_id", item.getSkuId());
        // The event is sent after navigation starts, with the activity's simple class name as the
        // page id and the JSON payload as the parameter string.
        JDMtaUtils.onClickWithPageId(activity,
                "MustBuyClick",
                FlashSaleActivity.class.getSimpleName(),
                JDJSONObject.toJSONString(payload),
                "FlashSaleNative");
    }

    @Override
    public void onActionClick(View view, final int position, final SkuItem item) {
        // Position and item are final so the callback can capture them; the reminder is requested
        // only after onSuccess, never when login is left unfinished.
        ILogin loginCallback = new ILogin() {
            @Override
            public void onSuccess(String openid) {
                FlashSaleActivity.requestRemind(activity, position, item);
            }
        };

        DeepLinkLoginHelper.startLoginActivity(activity, null, loginCallback, "FlashSale");
    }
}
