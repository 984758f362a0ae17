/*
 * Builds the session tab strip on the remind screen, with one tab per flash sale round, labelled
 * by the round's start time. The adapter supplies a single rounded line indicator for the strip. A
 * throttled tap on a tab moves the indicator, records that round on the activity and reloads the
 * reminder list for it.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.calendar.ThrottledClickListener;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.CommonNavigatorAdapter;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorStyle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorTitle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.indicators.TabIndicator;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.titles.SessionTabView;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class RemindTabAdapter extends CommonNavigatorAdapter {

    final FlashSaleRemindActivity activity;
    final List<FlashSalePage.RoundItem> items;

    RemindTabAdapter(FlashSaleRemindActivity activity, List<FlashSalePage.RoundItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IndicatorStyle getIndicator(Context context) {
        // The activity gets one indicator for the whole strip, coloured with the two color
        // resources.
        TabIndicator indicator = new TabIndicator(context);
        indicator.setColors(ContextCompat.getColor(context, R.color.g),
                ContextCompat.getColor(context, R.color.h));
        indicator.setIndicatorMode(2);
        // Width, height and corner radius are given in dp and converted to pixels, so the line
        // keeps the same size across screen densities.
        indicator.setLineWidth(FlashSaleApi.dpToPx(context, 25.0));
        indicator.setLineHeight(FlashSaleApi.dpToPx(context, 3.0));
        indicator.setRoundRadius(FlashSaleApi.dpToPx(context, 5.0));

        return indicator;
    }

    @Override
    public IndicatorTitle getTitleView(Context context, final int position) {
        final FlashSalePage.RoundItem round = items.get(position);
        SessionTabView titleView = new SessionTabView(context);
        // The start time is taken as epoch milliseconds. It is formatted as a 24-hour HH:mm value
        // in the device's default time zone, so a round starting at 20:05 local time shows
        // "20:05".
        long beginTime = round.getRoundBeginTime();
        Date date = new Date(beginTime);
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between tabs.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String hourMinute = format.format(date);
        titleView.setText(hourMinute);
        titleView.setNormalColor(ContextCompat.getColor(context, R.color.d));
        titleView.setSelectedColor(ContextCompat.getColor(context, R.color.f));
        titleView.setTextSize(17);

        titleView.setOnClickListener(new ThrottledClickListener() {

            @Override
            protected void onClickThrottled(View view) {
                // The indicator moves first. selectedRoundIndex and currentRound are then set
                // before loadRemindList runs, so they match the tab just shown.
                activity.indicator.onPageSelected(position);
                // A scroll offset of 0 pins the indicator exactly on the tapped tab, with no
                // partial slide left over.
                activity.indicator.onPageScrolled(position, 0, 0);

                activity.selectedRoundIndex = position;
                activity.currentRound = round;
                activity.loadRemindList();
            }
        });

        return titleView;
    }
}
