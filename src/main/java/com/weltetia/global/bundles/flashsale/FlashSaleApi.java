/*
 * Static helpers for the flash-sale screens: two requests that add or cancel a sku reminder for a
 * round, click tracking for regular and recommended skus, a dp-to-pixel conversion, and placement
 * of indicator points past the ends of a measured row. The two request methods build an
 * HttpSetting against the comment host with JSON parameters and queue it on the shared async pool,
 * so the result arrives later through the caller's listener. The tracking methods send a page
 * click event and, when the sku carries an ad click value, also hit that URL.
 */
package com.weltetia.global.bundles.flashsale;

import android.content.Context;
import android.text.TextUtils;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.utils.TrackUtil;
import com.weltetia.global.bundles.flashsale.activity.FlashSaleActivity;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.model.IndicatorPoint;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.List;

public final class FlashSaleApi {

    /**
     * Queues the cancelRemindFlashSaleSku request and returns at once; the listener receives onEnd
     * or onError later. It has the same shape as addRemind and differs only in the function id.
     */
    public static void cancelRemind(String roundId, String skuId, HttpGroup.OnCommonListener listener) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCommentHost());
        httpSetting.setFunctionId("cancelRemindFlashSaleSku");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.putJsonParam("roundId", roundId);
        httpSetting.putJsonParam("skuId", skuId);
        httpSetting.setListener(listener);
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, which rounds positive
     * values to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(Context context, double dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    public static void trackProductClick(Context context, SkuItem product) {
        //点击sku
        JDJSONObject obj = new JDJSONObject();
        obj.put("SKU_id", product.getSkuId());
        String skuClickVal = JDJSONObject.toJSONString(obj);
        JDMtaUtils.onClickWithPageId(context, "FlashProductClick", FlashSaleActivity.class.getSimpleName(),
                skuClickVal, "FlashSaleNative");
        // The ad click URL is hit only when one is present, in addition to the event above.
        if (!TextUtils.isEmpty(product.adSkuClickVal)) {
            TrackUtil.urlTrack(product.adSkuClickVal);
        }
    }

    public static void trackRecommendClick(Context context, SkuItem product) {
        //点击sku
        JDJSONObject obj = JDJSONObject.parseObject(product.getClickVal());
        // A sku without clickVal still sends the click, carrying click_time alone.
        if (obj == null) {
            obj = new JDJSONObject();
        }
        // The click time is in whole seconds, so 5999 ms divides to 5. It replaces any click_time
        // already present in the sku's clickVal.
        obj.put("click_time", System.currentTimeMillis() / 1000);
        String skuClickVal = JDJSONObject.toJSONString(obj);
        JDMtaUtils.onClickWithPageId(context, "FlashRECProductClick", FlashSaleActivity.class.getSimpleName(),
                skuClickVal, "FlashSaleNative");
        if (!TextUtils.isEmpty(product.adSkuClickVal)) {
            TrackUtil.urlTrack(product.adSkuClickVal);
        }
    }

    /**
     * In range, this returns the stored point. Outside the range, it extends the row by whole
     * widths from the nearest end point. The list must be non-empty, because both branches read
     * points.get.
     */
    public static IndicatorPoint getIndicatorPoint(List<IndicatorPoint> points, int position){
        if (position >= 0 && position <= points.size() - 1) {
            return points.get(position);
        } else {
            IndicatorPoint iPoint = new IndicatorPoint();
            IndicatorPoint value;
            int index;
            if (position < 0) {
                index = position;
                value = points.get(0);
            } else {
                // With 3 points and position = 4, index is 4 - 3 + 1 = 2. The last point is then
                // shifted right by 2 * width(). With position = -1, the first point is shifted left
                // by one width.
                index = position - points.size() + 1;
                value = points.get(points.size() - 1);
            }
            // Horizontal and content edges move by index widths of the end point. Vertical edges
            // are copied unchanged, so the extended point stays on the same row.
            iPoint.left = value.left + index * value.width();
            iPoint.top = value.top;
            iPoint.right = value.right + index * value.width();
            iPoint.bottom = value.bottom;
            iPoint.contentLeft = value.contentLeft + index * value.width();
            iPoint.contentTop = value.contentTop;
            iPoint.contentRight = value.contentRight + index * value.width();
            iPoint.contentBottom = value.contentBottom;
            return iPoint;
        }
    }

    public static void addRemind(String roundId, String skuId, HttpGroup.OnCommonListener listener) {
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCommentHost());
        httpSetting.setFunctionId("remindFlashSaleSku");
        httpSetting.setUseFastJsonParser(true);
        httpSetting.putJsonParam("roundId", roundId);
        httpSetting.putJsonParam("skuId", skuId);
        httpSetting.setListener(listener);
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);
    }
}
