/*
 * Listener for the cancel-remind request from FlashSaleRemindActivity. It records the sku, its
 * adapter position and the round that is current when it is created. A code of 0 posts
 * CancelRemindRunnable to the activity so the list update runs there, while other codes and HTTP
 * errors only show the server message as a toast.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.widget.ToastUtils;

class CancelRemindCallback implements HttpGroup.OnCommonListener {

    final FlashSaleRemindActivity activity;
    final SkuItem item;
    final int position;
    /** The round the request is sent for, kept for the calendar event. */
    final FlashSalePage.RoundItem round;

    CancelRemindCallback(FlashSaleRemindActivity activity, SkuItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        // This is read at construction, so a later change of currentRound does not affect which
        // calendar event is removed.
        this.round = activity.currentRound;
    }

    @Override
    public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
    }

    @Override
    public void onEnd(HttpResponse httpResponse) {
        JDJSONObject root = httpResponse.getFastJsonObject();
        // A response with no parsed JSON ends here silently and leaves the item unchanged.
        if (root == null) {
            return;
        }
        try {
            int code = root.optInt("code");
            String message = root.optString("message");
            if (code == 0) {
                activity.post(new CancelRemindRunnable(this));
            } else {
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(HttpError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            ToastUtils.showToastInCenter(error.getMessage());
        }
    }
}
