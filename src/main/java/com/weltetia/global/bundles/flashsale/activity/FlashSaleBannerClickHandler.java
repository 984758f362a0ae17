/*
 * Handles a tap on a top banner of FlashSaleActivity: it opens the banner's linked URL in a web
 * activity, then logs a TopBannerClick event whose payload holds that same URL under the url key.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.view.View;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.deeplinkhelper.DeepLinkMHelper;
import com.weltetia.global.bundles.flashsale.adapter.ImageGridAdapter;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.jdsdk.mta.JDMtaUtils;

class FlashSaleBannerClickHandler implements ImageGridAdapter.OnItemClickListener {

    final FlashSaleActivity activity;

    FlashSaleBannerClickHandler(FlashSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, FlashSalePage.BannerItem item) {
        DeepLinkMHelper.startWebActivity(activity, item.getLinkedUrlOpenThai());
        // The same link string is both opened and logged, so the event records exactly the URL the
        // user was sent to.
        String bannerClickVal = item.getLinkedUrlOpenThai();

        JDJSONObject obj = new JDJSONObject();
        obj.put("url", bannerClickVal);

        bannerClickVal = JDJSONObject.toJSONString(obj);

        JDMtaUtils.onClickWithPageId(activity, "TopBannerClick", FlashSaleActivity.class.getSimpleName(),
                bannerClickVal, "FlashSaleNative");
    }
}
