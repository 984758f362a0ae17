/*
 * Handles the server reply to an add-remind request. When the code is zero, it shows a fixed
 * success toast and posts a RemindSuccessTask, which reads this listener's sku, position and
 * round. Any other code toasts the server message when it is non-empty. Network errors toast
 * either a fixed string or the error message.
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

class RemindListener implements HttpGroup.OnCommonListener {
    final FlashSaleActivity activity;
    final SkuItem sku;
    final int position;
    /** The round the request is sent for, kept for the calendar event. */
    final FlashSalePage.RoundItem round;

    RemindListener(final FlashSaleActivity activity, final SkuItem sku, final int position) {
        this.activity = activity;
        this.sku = sku;
        this.position = position;
        // Captured at construction, so the calendar event later uses the times of the round that
        // was selected when the request was sent.
        this.round = FlashSaleActivity.getSelectedRound(activity);
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams params) {

    }

    @Override
    public void onEnd(HttpResponse response) {

        JDJSONObject fastJsonObject = response.getFastJsonObject();

        // With no parsed JSON the reply is dropped without a toast, and the sku flag stays unset.
        if (fastJsonObject == null) {
            return;
        }

        try {

            int code = fastJsonObject.optInt("code");
            String msg = fastJsonObject.optString("message");


            if (code == 0) {
                ToastUtils.showToastInCenter(activity.getString(R.string.x));
                // code == 0 预约成功
                activity.post(new RemindSuccessTask(this));
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToastInCenter(msg);
                }
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onError(HttpError error) {
        if (error != null) {
            // A JSON code of 2001 gets a fixed string instead of the error's own message. Other
            // codes fall back to the message, and an empty message shows nothing.
            if (error.getJsonCode() == 2001) {
                ToastUtils.showToastInCenter(activity.getString(R.string.a0));
            } else if (!TextUtils.isEmpty(error.getMessage())) {
                ToastUtils.showToastInCenter(error.getMessage());
            }
        }
    }

}
