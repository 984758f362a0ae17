package com.weltetia.global.bundles.flashsale.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.global.bundles.flashsale.feature.R;

import java.util.Locale;

/**
 * The round countdown: a label for the round's status, then the time left as hours, minutes and
 * seconds. Hours are not wrapped at 24, so a round two days away shows 48 or more.
 */
public class CountDownTimeLayout extends LinearLayout {

    private final TextView label;
    private final TextView hours;
    private final TextView minutes;
    private final TextView seconds;

    public CountDownTimeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.count_down_time_layout, this, true);
        label = findViewById(R.id.count_down_label);
        hours = findViewById(R.id.count_down_hours);
        minutes = findViewById(R.id.count_down_minutes);
        seconds = findViewById(R.id.count_down_seconds);
    }

    /**
     * Status -1 is ended, 0 on sale (counting to the end) and any other value upcoming (counting
     * to the start).
     */
    public void setStatus(int status) {
        if (status == -1) {
            label.setText(R.string.count_down_ended);
        } else if (status == 0) {
            label.setText(R.string.count_down_ends_in);
        } else {
            label.setText(R.string.count_down_starts_in);
        }
    }

    /**
     * Whole seconds left, rounded down: CountDownTimer's last tick comes within the final second
     * and its onFinish sets no time, so that tick must already read 00:00:00.
     */
    public void setRemainingTime(long millis) {
        long total = millis / 1000;
        hours.setText(String.format(Locale.US, "%02d", total / 3600));
        minutes.setText(String.format(Locale.US, "%02d", total % 3600 / 60));
        seconds.setText(String.format(Locale.US, "%02d", total % 60));
    }
}
