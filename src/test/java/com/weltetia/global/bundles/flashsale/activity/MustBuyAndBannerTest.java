/*
 * Runs FlashSaleActivity's must-buy strip, top banners and bottom tabs under Robolectric against
 * the test backend. Each test builds the activity, waits for the async answers to fill a view, and
 * lays out the RecyclerViews so their rows bind. It then taps and checks the intent started, the
 * Mta log lines, the request parameters the backend saw, the toasts and the calendar rows. The
 * calendar remind flow goes through the denied-then-granted permission path, with the result
 * delivered by hand.
 */
package com.weltetia.global.bundles.flashsale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.weltetia.global.bundles.flashsale.BackendTestSupport;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.MagicIndicator;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MustBuyAndBannerTest extends BackendTestSupport {
    /**
     * The calendar provider's events table, counted to see whether an event was written or
     * removed.
     */
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    /** Must-buy product opens tracked; its button reminds (through the permission request) and cancels. */
    @Test
    public void mustBuyStripOpensProductsAndRemindsInAnUpcomingRound() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        // productAdapter is set only after the index answer has arrived, so the strip can be read
        // after this.
        waitFor(() -> activity.productAdapter != null);
        RecyclerView strip = activity.findViewById(R.id.a2);
        strip.measure(0, 0);
        // A fixed layout pass binds the strip's rows; without it, no view holders exist.
        strip.layout(0, 0, 1080, 600);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltetia.page.PRODUCT_DETAIL", opened.getAction());
        assertEquals("1001", opened.getStringExtra("skuId"));
        // Click tracking shows up as log lines under the Mta tag; the line must name the event and
        // the sku.
        assertTrue(ShadowLog.getLogsForTag("Mta").stream().anyMatch(l -> l.msg.startsWith("MustBuyClick") && l.msg.contains("1001")));

        ((CommonNavigator) activity.roundIndicator.getChildAt(0)).getTitleContainer().getChildAt(2).performClick();
        // After tapping the third round tab, the strip rebinds for an upcoming round and shows
        // three remind buttons.
        waitFor(() -> {
            strip.layout(0, 0, 1080, 600);
            return texts(strip, R.id.as).size() == 3;
        });
        // The index reload carries the tapped round.
        assertEquals("103", server.lastParams("queryFlashSaleIndex").getString("roundId"));
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // Denying calendar access forces a permission request; the granted result is then passed
        // in by hand with the recorded request code.
        shadowOf(activity.getApplication()).denyPermissions(calendar);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.as).performClick();
        shadowOf(activity.getApplication()).grantPermissions(calendar);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, calendar,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> activity.getContentResolver().query(EVENTS, null, null, null, null).getCount() == 1);
        assertEquals("1001", server.lastParams("remindFlashSaleSku").getString("skuId"));
        // The remind request names the round selected in the strip, not the round currently on
        // sale.
        assertEquals("103", server.lastParams("remindFlashSaleSku").getString("roundId"));
        assertEquals(activity.getString(R.string.x), ShadowToast.getTextOfLatestToast());
        Cursor event = activity.getContentResolver().query(EVENTS, null, null, null, null);
        event.moveToFirst();
        assertEquals("103", FlashSaleActivity.getSelectedRound(activity).getRoundId());
        // The calendar event starts at the selected round's begin time.
        assertEquals(FlashSaleActivity.getSelectedRound(activity).getRoundBeginTime(), event.getLong(event.getColumnIndex("dtstart")));
        strip.layout(0, 0, 1080, 600);
        // After reminding, the button reads R.string.e.
        assertEquals(activity.getString(R.string.e), texts(strip, R.id.as).get(0));

        // A second tap cancels the reminder, deletes the event, and returns the button to
        // R.string.w.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.as).performClick();
        waitFor(() -> activity.getContentResolver().query(EVENTS, null, null, null, null).getCount() == 0);
        assertEquals("1001", server.lastParams("cancelRemindFlashSaleSku").getString("skuId"));
        strip.layout(0, 0, 1080, 600);
        assertEquals(activity.getString(R.string.w), texts(strip, R.id.as).get(0));
    }

    /** A banner tap opens its link in a web page and tracks TopBannerClick. */
    @Test
    public void bannerTapOpensItsLink() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        RecyclerView banners = activity.findViewById(R.id.a0);
        // The banner list's adapter is set only once the banner data has arrived.
        waitFor(() -> banners.getAdapter() != null);
        banners.measure(0, 0);
        banners.layout(0, 0, 1080, 600);
        // Position 1 is tapped, and its link must come back as the web intent's data.
        banners.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltetia.page.WEB", opened.getAction());
        assertEquals("http://m.example.com/promo/home", opened.getDataString());
        assertTrue(ShadowLog.getLogsForTag("Mta").stream().anyMatch(l -> l.msg.startsWith("TopBannerClick") && l.msg.contains("promo/home")));
    }

    /** The bottom tab not flagged defaultCheck opens its link; the defaultCheck tab opens nothing. */
    @Test
    public void bottomTabOpensItsLinkUnlessDefaultChecked() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        MagicIndicator bottomTabs = activity.findViewById(R.id.b);
        // The bottom tab bar gains its navigator only after its data loads.
        waitFor(() -> bottomTabs.getChildCount() > 0);
        LinearLayout tabs = ((CommonNavigator) bottomTabs.getChildAt(0)).getTitleContainer();
        tabs.getChildAt(0).performClick();
        // Tab 0 is the defaultCheck tab, so tapping it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tabs.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltetia.page.WEB", opened.getAction());
        assertEquals("http://m.example.com/brand-days", opened.getDataString());
    }
}
