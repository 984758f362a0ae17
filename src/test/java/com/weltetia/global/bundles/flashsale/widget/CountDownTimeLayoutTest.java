/*
 * Builds a CountDownTimeLayout with no attributes and reads its label and its hour, minute and
 * second TextViews after setStatus and setRemainingTime.
 */
package com.weltetia.global.bundles.flashsale.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.weltetia.global.bundles.flashsale.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimeLayoutTest {
    /**
     * JUnit makes a new test object for each test, so each test gets a fresh layout.
     */
    private final CountDownTimeLayout layout = new CountDownTimeLayout(RuntimeEnvironment.getApplication(), null);

    private String text(int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    /**
     * Hours, minutes, seconds, in that order.
     */
    private List<String> time() {
        return List.of(text(R.id.count_down_hours), text(R.id.count_down_minutes), text(R.id.count_down_seconds));
    }

    /** The label for ended (-1), on sale (0) and upcoming (other) rounds. */
    @Test
    public void statusLabels() {
        layout.setStatus(-1);
        assertEquals("Ended", text(R.id.count_down_label));
        layout.setStatus(0);
        assertEquals("Ends in", text(R.id.count_down_label));
        // Any status other than -1 or 0 counts as upcoming; 2 stands for them here.
        layout.setStatus(2);
        assertEquals("Starts in", text(R.id.count_down_label));
    }

    /** Time left as hours (not wrapped at 24), minutes and seconds, rounded down to whole seconds. */
    @Test
    public void remainingTimeText() {
        // 3,723,000 ms is 3723 s: 1 h 2 min 3 s, shown as 01, 02, 03.
        layout.setRemainingTime(3_723_000L);
        assertEquals(List.of("01", "02", "03"), time());
        // 90,061,999 ms drops its 999 ms to give 90061 s. That is 25 h (90000 s) plus 61 s, or 1
        // min 1 s, so hours go past 24 without wrapping.
        layout.setRemainingTime(90_061_999L);
        assertEquals(List.of("25", "01", "01"), time());
        // Zero time left shows 00 in all three fields.
        layout.setRemainingTime(0);
        assertEquals(List.of("00", "00", "00"), time());
    }
}
