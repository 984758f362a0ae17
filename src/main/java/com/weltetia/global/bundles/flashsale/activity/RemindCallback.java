/*
 * Listener for the add-remind request from FlashSaleRemindActivity, mirroring
 * CancelRemindCallback, which captures the sku, its position and the round when it is created. A
 * code of 0 shows a success toast and posts RemindRunnable to apply the change, and other codes
 * show the server message. Errors show either a fixed string or the error message. All its toasts
 * are centered.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

class RemindCallback implements HttpGroup.OnCommonListener {

    final FlashSaleRemindActivity activity;
    final SkuItem item;
    final int position;
    /** The round the request is sent for, kept for the calendar event. */
    final FlashSalePage.RoundItem round;

    RemindCallback(FlashSaleRemindActivity activity, SkuItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.round = activity.currentRound;
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JDJSONObject root = httpResponse.getFastJsonObject();
        if (root == null) {
            return;
        }
        try {
            int code = root.optInt("code");
            String message = root.optString("message");
            if (code == 0) {

                // The success toast is shown from the callback itself, before the posted runnable
                // changes the item.
                ToastUtils.showToastInCenter(activity.getString(R.string.flash_sale_remind_success));

                activity.post(new RemindRunnable(this));
            } else {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToastInCenter(message);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(HttpError error) {
        if (error != null) {
            // Error JSON code 2001 gets the app's own flash_sale_remind_error text in place of the
            // server's message; any other code shows the message only when it is non-empty.
            if (error.getJsonCode() == 2001){
                ToastUtils.showToastInCenter(activity.getString(R.string.flash_sale_remind_error));
            } else {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToastInCenter(error.getMessage());
                }
            }
        }
    }
}
