/*
 * Runs onClickThrottled only when more than 1000 ms have passed since the last accepted click;
 * ignored clicks do not restart the window, e.g. clicks at 0, 500 and 1001 ms fire twice.
 */
package com.weltetia.global.bundles.flashsale.calendar;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    protected abstract void onClickThrottled(View view);


    @Override
    public void onClick(View view) {
        //防止重复点击
        long nowTime = Calendar.getInstance().getTimeInMillis();
        if (nowTime - lastClickTime > 1000) {
            onClickThrottled(view);
            lastClickTime = nowTime;
        }
    }
}
