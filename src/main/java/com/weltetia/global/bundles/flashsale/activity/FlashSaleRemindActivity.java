/*
 * Screen that lists the skus the user has set reminders for, with a round indicator above the
 * list. onCreate binds the views, attaches a FlashSaleAdapter whose item actions go to
 * RemindItemClickListener, and starts loadRemindList. That request's answer is parsed into round
 * and sku lists and handed to TabSetupTask on the main thread. Toggling a reminder goes through
 * checkCalendarPermissionAndRemind and toggleRemind, and their callbacks update the item and the
 * calendar once the server confirms. currentRound is the round used by every request and calendar
 * change, and updateViewState switches between the loading, content and error layouts.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.framework.json.JDJSONArray;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.network.HttpGroupUtils;
import com.weltetia.common.permission.PermissionHelper;
import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.adapter.FlashSaleAdapter;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.MagicIndicator;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.jdsdk.config.Configuration;
import com.weltetia.jdsdk.mta.JDMtaUtils;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;
import com.weltetia.jdsdk.network.toolbox.HttpSetting;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleRemindActivity extends BaseActivity {

    /**
     * View states for updateViewState: this one means loading, 1 shows the list and 2 shows the
     * error view.
     */
    public static final int STATE_LOADING = 0;
    MagicIndicator indicator;
    RecyclerView recyclerView;
    View errorView;
    View loadingView;
    int selectedRoundIndex = FlashSaleActivity.DEFAULT_VALUE;
    FlashSaleAdapter adapter;

    /**
     * While this is null, toggleRemind does nothing and loadRemindList asks without a roundId.
     */
    FlashSalePage.RoundItem currentRound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale_remind);
        ((TextView) findViewById(com.weltetia.common.R.id.titleText)).setText(R.string.flash_sale_remind_title);
        setTitleBack(findViewById(com.weltetia.common.R.id.title_back));
        indicator = findViewById(R.id.remind_indicator);
        recyclerView = findViewById(R.id.remind_recycler_view);
        errorView = findViewById(R.id.remind_error_view);
        loadingView = findViewById(R.id.remind_loading_view);

        adapter = new FlashSaleAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setItemActionListener(new RemindItemClickListener(this));
        // Loading starts from onCreate, so the first request goes out with whatever currentRound
        // holds at that point.
        loadRemindList();
    }

    /**
     * Asks for read and write calendar access before any reminder change. When
     * hasGrantedPermissions reports that both are already granted, the toggle runs at once;
     * otherwise the RemindPermissionCallback passed in receives the result, built with the same
     * item and position.
     */
    static void checkCalendarPermissionAndRemind(final FlashSaleRemindActivity activity, final int position, final SkuItem item) {
        Bundle bundle = PermissionHelper.generateBundle("flashSale", FlashSaleRemindActivity.class.getSimpleName(), "doCalendar");

        if (PermissionHelper.hasGrantedPermissions(
                activity,
                bundle,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                true,
                new RemindPermissionCallback(activity, item, position)
        )) {
            activity.toggleRemind(item, position);
        }
    }

    /**
     * Chooses the request from the sku's current flag: reminded skus get cancelRemind and the
     * others get addRemind. The flag only flips later, when the success runnable is posted, so the
     * second check below sees the same value and the logged event matches the request just sent.
     */
    final void toggleRemind(final SkuItem sku, int position) {
        if (currentRound == null) {
            return;
        }
        if (sku.getHasRemind()) {
            FlashSaleApi.cancelRemind(currentRound.getRoundId(), sku.getSkuId(), new CancelRemindCallback(this, sku, position));
        } else {
            FlashSaleApi.addRemind(currentRound.getRoundId(), sku.getSkuId(), new RemindCallback(this, sku, position));
        }
        // RemindedCancelClick is logged for a cancel and RemindedProductClick for an add, each
        // with the sku id under SKU_id.
        if (sku.getHasRemind()){
            //点击取消提醒
            String skuClickVal = sku.getSkuId();

            JDJSONObject obj = new JDJSONObject();
            obj.put("SKU_id", skuClickVal);

            skuClickVal = JDJSONObject.toJSONString(obj);

            JDMtaUtils.onClickWithPageId(this, "RemindedCancelClick", FlashSaleActivity.class.getSimpleName(),
                    skuClickVal, "FlashSaleNative");
        } else {
            //点击提醒
            String skuClickVal = sku.getSkuId();

            JDJSONObject obj = new JDJSONObject();
            obj.put("SKU_id", skuClickVal);

            skuClickVal = JDJSONObject.toJSONString(obj);

            JDMtaUtils.onClickWithPageId(this, "RemindedProductClick", FlashSaleActivity.class.getSimpleName(),
                    skuClickVal, "FlashSaleNative");
        }
    }

    /**
     * Shows the loading state, then queues queryRemindSkuList and returns; the answer arrives
     * later in the listener below.
     */
    final void loadRemindList() {
        updateViewState(STATE_LOADING);
        // An empty roundId is not sent at all, because of the check made before the listener is
        // set.
        String roundId = currentRound == null ? "" : currentRound.getRoundId();
        // Every failed answer shows the error view instead of leaving the loading view up.
        final Runnable showError = new Runnable() {
            @Override
            public void run() {
                updateViewState(2);
            }
        };
        HttpGroup.OnCommonListener onCommonListener = new HttpGroup.OnCommonListener() {

            @Override
            public void onReady(HttpGroup.HttpSettingParams httpSettingParams) {
            }

            @Override
            public void onEnd(HttpResponse httpResponse) {
                JDJSONObject root = httpResponse.getFastJsonObject();
                if (root == null) {
                    post(showError);
                    return;
                }
                try {
                    int code = root.optInt("code");
                    JDJSONObject object = root.optJSONObject("data");
                    // Success needs both code 0 and a data object, so a code of 0 with no data
                    // still shows the error view.
                    if (code == 0 && object != null) {
                        JDJSONArray skuList = object.getJSONArray("skuList");
                        JDJSONArray roundListJsonArray = object.getJSONArray("roundList");


                        // Each list stays null when its array comes back null, and TabSetupTask
                        // then receives that null. An array that is present but empty gives an
                        // empty list.
                        List<FlashSalePage.RoundItem> roundList = null;
                        if (roundListJsonArray != null) {
                            roundList = new ArrayList<>();
                            for (int i = 0; i < roundListJsonArray.size(); i++) {
                                JDJSONObject json = roundListJsonArray.getJSONObject(i);
                                roundList.add(new FlashSalePage.RoundItem(json));
                            }
                        }

                        List<SkuItem> skuArray = null;

                        if (skuList != null) {
                            skuArray = new ArrayList<>();
                            for (int i = 0; i < skuList.size(); i++) {
                                JDJSONObject json = skuList.getJSONObject(i);
                                skuArray.add(new SkuItem(json));
                            }
                        }

                        // The parsed lists are handed over through post, so the UI work runs on
                        // the main thread.
                        post(new TabSetupTask(FlashSaleRemindActivity.this, roundList, skuArray));
                    } else {
                        post(showError);
                    }
                } catch (Exception e) {
                    post(showError);
                }
            }

            @Override
            public void onError(HttpError httpError) {
                post(showError);
            }
        };
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setHost(Configuration.getCommentHost());
        httpSetting.setFunctionId("queryRemindSkuList");
        httpSetting.setUseFastJsonParser(true);
        if(!TextUtils.isEmpty(roundId)){
            httpSetting.putJsonParam("roundId", roundId);
        }
        httpSetting.setListener(onCommonListener);
        HttpGroupUtils.getHttpGroupaAsynPool().add(httpSetting);

    }

    /**
     * Unknown state values change nothing. Loading keeps the indicator visible with the list
     * hidden, while the error state hides both the indicator and the list.
     */
    public void updateViewState(int state) {
        switch (state) {

            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                indicator.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                indicator.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }
}
