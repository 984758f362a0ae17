/*
 * Sends clicks to a ThrottledClickListener with real sleeps between them and records each view
 * passed to onClickThrottled.
 */
package com.weltetia.global.bundles.flashsale.calendar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThrottledClickListenerTest {

    /** Every tap: clicks within 1000 ms of the last accepted click are dropped (Calendar reads real time). */
    @Test
    public void clicksWithinASecondOfTheLastAcceptedOneAreDropped() throws InterruptedException {
        List<View> clicked = new ArrayList<>();
        ThrottledClickListener listener = new ThrottledClickListener() {
            @Override
            protected void onClickThrottled(View view) {
                clicked.add(view);
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // At about 0 ms the first click is accepted; the next one, sent at once, is dropped.
        listener.onClick(view);
        listener.onClick(view);
        Thread.sleep(300);
        // At about 300 ms, still under 1000 ms after the accepted click, so it is dropped.
        listener.onClick(view);
        assertEquals(1, clicked.size());
        // About 1100 ms after the first accepted click, so the next click passes. The dropped
        // click at 300 ms did not restart the window.
        Thread.sleep(800);
        listener.onClick(view);
        // Dropped, because it comes within 1000 ms of the click just accepted.
        listener.onClick(view);
        assertEquals(List.of(view, view), clicked);
    }
}
