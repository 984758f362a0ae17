/*
 * Handles the server reply to a remind-cancel request. When the code is zero, it posts a
 * CancelRemindTask that holds this listener and reads its sku, position and round fields.
 * Otherwise it shows the server message as a toast. The activity, sku, position and round are all
 * fixed when the listener is built.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class CancelRemindListener implements HttpGroup.OnCommonListener {
    final FlashSaleActivity activity;
    final SkuItem sku;
    final int position;
    /** The round the request is sent for, kept for the calendar event. */
    final FlashSalePage.RoundItem round;

    CancelRemindListener(final FlashSaleActivity activity, final SkuItem sku, final int position) {
        this.activity = activity;
        this.sku = sku;
        this.position = position;
        // Captured when the request is built, so the calendar deletion uses the round that was
        // selected then, even if the user picks another round before the reply arrives.
        this.round = FlashSaleActivity.getSelectedRound(activity);
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {

    }

    @Override
    public void onEnd(HttpResponse response) {

        JDJSONObject fastJsonObject = response.getFastJsonObject();

        // With no parsed JSON the reply is dropped: the flag stays set and no toast appears.
        if (fastJsonObject == null) {
            return;
        }

        try {

            int code = fastJsonObject.optInt("code");
            String msg = fastJsonObject.optString("message");

            if (code == 0) {
                // code == 0 预约取消成功
                activity.post(new CancelRemindTask(this));
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onError(HttpError error) {
        if (error != null) {
            if (!TextUtils.isEmpty(error.getMessage())) {
                ToastUtils.showToastInCenter(error.getMessage());
            }
        }
    }

}
