/*
 * Robolectric tests for three FlashSaleApi helpers. They check getIndicatorPoint on a fixed row of
 * points, dpToPx at a set screen density, and trackRecommendClick for an empty sku, the last by
 * reading the log.
 */
package com.weltetia.global.bundles.flashsale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jd.framework.json.JDJSONObject;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.model.IndicatorPoint;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleApiTest {

    /** Round/tab strip scrolling: stored point in range, whole widths from the nearest end outside it. */
    @Test
    public void indicatorPointInAndOutOfRange() {
        // Three 100 px titles side by side at 0–100, 100–200 and 200–300, each with 10 px
        // horizontal padding and the same vertical bounds.
        List<IndicatorPoint> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            IndicatorPoint p = new IndicatorPoint();
            p.left = 100 * i;
            p.right = 100 * i + 100;
            p.contentLeft = p.left + 10;
            p.contentRight = p.right - 10;
            p.top = 5;
            p.bottom = 50;
            p.contentTop = 6;
            p.contentBottom = 49;
            points.add(p);
        }
        // An index inside the list gives back the stored object itself, not a copy.
        assertSame(points.get(1), FlashSaleApi.getIndicatorPoint(points, 1));
        IndicatorPoint before = FlashSaleApi.getIndicatorPoint(points, -1);
        // Index −1 is the first point moved one width, 100 px, to the left, with the content
        // insets and the vertical values kept.
        assertArrayEquals(new int[]{-100, 5, 0, 50, -90, 6, -10, 49}, new int[]{before.left, before.top,
                before.right, before.bottom, before.contentLeft, before.contentTop, before.contentRight, before.contentBottom});
        IndicatorPoint after = FlashSaleApi.getIndicatorPoint(points, 4);
        // Index 4 is two past the last point: its left is 200 + 2 × 100 = 400, so out-of-range
        // points step by whole widths from the nearest end.
        assertArrayEquals(new int[]{400, 5, 500, 50, 410, 6, 490, 49}, new int[]{after.left, after.top,
                after.right, after.bottom, after.contentLeft, after.contentTop, after.contentRight, after.contentBottom});
    }

    /** Layout sizes: dp times density rounded to the nearest pixel. */
    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxRoundsToNearestPixel() {
        Context context = RuntimeEnvironment.getApplication();
        // hdpi has density 1.5: 3 dp gives 4.5, which rounds to 5; 2.9 gives 4.35, which rounds to
        // 4; and 0.3 gives 0.45, which rounds to 0.
        assertEquals(5, FlashSaleApi.dpToPx(context, 3));
        assertEquals(4, FlashSaleApi.dpToPx(context, 2.9));
        assertEquals(0, FlashSaleApi.dpToPx(context, 0.3));
    }

    /** Tracking: a first-tab sku without clickVal still sends its recommend click. */
    @Test
    public void recommendClickWithoutClickValIsTracked() {
        // The SkuItem is built on an empty JSON object. The check asks only that some log line
        // under the Mta tag starts with the event name.
        FlashSaleApi.trackRecommendClick(RuntimeEnvironment.getApplication(), new SkuItem(new JDJSONObject()));
        assertTrue(ShadowLog.getLogsForTag("Mta").stream().anyMatch(l -> l.msg.startsWith("FlashRECProductClick")));
    }
}
