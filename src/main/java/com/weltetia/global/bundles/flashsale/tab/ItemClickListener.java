/*
 * Handles the three kinds of click the flash-sale adapter reports on a product row. The first and
 * third both open product detail with a flashSale source and record a click, counted as a
 * recommendation click on the first tab and as a product click on other tabs. The second asks the
 * user to log in and, on success, goes on to the calendar permission check that leads to
 * toggleReminder.
 */
package com.weltetia.global.bundles.flashsale.tab;

import android.view.View;

import com.weltetia.common.deeplinkhelper.DeepLinkLoginHelper;
import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.login.ILogin;
import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.adapter.FlashSaleAdapter;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

class ItemClickListener implements FlashSaleAdapter.ItemActionListener {
    final FlashSaleTabFragment fragment;

    ItemClickListener(FlashSaleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position, SkuItem skuItem) {
        DeeplinkProductDetailHelper.startProductDetail(fragment.thisActivity,
                skuItem.getSkuId(), new SourceEntity("flashSale", "flashSale"));

        if (fragment.isFirstTab) {
            FlashSaleApi.trackRecommendClick(fragment.thisActivity, skuItem);
        } else {
            FlashSaleApi.trackProductClick(fragment.thisActivity, skuItem);
        }
    }

    @Override
    public void onItemSecondClick(View view, final int position, final SkuItem skuItem) {
        // Only onSuccess is overridden; it carries the captured position and item into
        // requestCalendarPermission.
        DeepLinkLoginHelper.startLoginActivity(fragment.thisActivity,
                null, new ILogin() {

                    @Override
                    public void onSuccess(String s) {
                        FlashSaleTabFragment.requestCalendarPermission(fragment, position, skuItem);
                    }
                }, "FlashSale");
    }

    @Override
    public void onItemThirdClick(View view, int position, SkuItem item) {
        DeeplinkProductDetailHelper.startProductDetail(fragment.thisActivity, item.getSkuId(), new SourceEntity("flashSale", "flashSale"));
        if (fragment.isFirstTab) {
            FlashSaleApi.trackRecommendClick(fragment.thisActivity, item);
        } else {
            FlashSaleApi.trackProductClick(fragment.thisActivity, item);
        }
    }
}
