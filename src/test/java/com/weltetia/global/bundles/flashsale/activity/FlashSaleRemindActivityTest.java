/*
 * Runs the reminded-products screen under Robolectric against the test backend. Each test first
 * seeds reminders through FlashSaleApi.addRemind and waits until every call has answered. It then
 * builds FlashSaleRemindActivity, whose setup starts the load, and checks the round tabs, the
 * loading, error and indicator views, the request parameters the backend saw, and the rows in the
 * calendar provider. The seeding has to finish before the activity is built, or the first list
 * query would miss the reminders. Advancing ShadowSystemClock moves the backend's rounds on, so a
 * test can make rounds end between screens.
 */
package com.weltetia.global.bundles.flashsale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.BackendTestSupport;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.CommonNavigator;
import com.weltetia.global.bundles.flashsale.model.SkuItem;
import com.weltetia.jdsdk.network.toolbox.HttpError;
import com.weltetia.jdsdk.network.toolbox.HttpGroup;
import com.weltetia.jdsdk.network.toolbox.HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/** The backend replacement is instrumented so its clock is the test's: advancing it ends rounds. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubs.backend")
public class FlashSaleRemindActivityTest extends BackendTestSupport {
    /**
     * The calendar provider's events table. Tests count its rows to see whether a remind wrote an
     * event or a cancel removed it.
     */
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
    /**
     * Counts answered seed calls, whether they succeeded or failed. JUnit makes a new instance for
     * each test, so the count starts at zero per test but adds up across calls within one test.
     */
    private final AtomicInteger answers = new AtomicInteger();
    /**
     * Both onEnd and onError count as an answer, so a failed seed still lets open() stop waiting
     * instead of spinning until a timeout.
     */
    private final HttpGroup.OnCommonListener counted = new HttpGroup.OnCommonListener() {
        public void onReady(HttpGroup.HttpSettingParams params) {
        }

        public void onEnd(HttpResponse response) {
            answers.incrementAndGet();
        }

        public void onError(HttpError error) {
            answers.incrementAndGet();
        }
    };

    /**
     * Takes reminders as flat pairs of round id then sku id, so an odd count throws at reminders[i
     * + 1]. For example, open("103", "1001", "104", "1002") sends two addRemind calls and waits
     * for two answers.
     */
    private FlashSaleRemindActivity open(String... reminders) {
        for (int i = 0; i < reminders.length; i += 2) {
            FlashSaleApi.addRemind(reminders[i], reminders[i + 1], counted);
        }
        // Compares against the running total. This is only right when open() is the first seeding
        // in the test.
        waitFor(() -> answers.get() == reminders.length / 2);
        FlashSaleRemindActivity activity = Robolectric.buildActivity(FlashSaleRemindActivity.class).setup().get();
        // The list turns visible only once the first query has answered and been shown.
        waitFor(() -> activity.recyclerView.getVisibility() == View.VISIBLE);
        // The RecyclerView binds rows only during layout. Without this fixed 1080x1920 pass,
        // texts() and findViewHolderForAdapterPosition would find no rows.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** The list opens on the checked round with its reminded products; no rounds shows the error view. */
    @Test
    public void openingListsTheCheckedRoundsRemindedProducts() {
        // Two rounds with one reminded product each; the screen should open on round 103.
        FlashSaleRemindActivity activity = open("103", "1001", "104", "1002");
        // The first query names no round, so the backend decides which round is checked.
        assertFalse(server.lastParams("queryRemindSkuList").containsKey("roundId"));
        LinearLayout tabs = ((CommonNavigator) activity.indicator.getChildAt(0)).getTitleContainer();
        assertEquals(2, tabs.getChildCount());
        assertEquals("103", activity.currentRound.getRoundId());
        TextView checked = (TextView) tabs.getChildAt(0);
        // A tab's title is its round's begin time as HH:mm in the default time zone.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(activity.currentRound.getRoundBeginTime())), checked.getText().toString());
        // The checked tab uses R.color.f and the others R.color.d.
        assertEquals(activity.getColor(R.color.f), checked.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.d), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), Arrays.asList(activity.loadingView.getVisibility(),
                activity.errorView.getVisibility(), activity.indicator.getVisibility()));
        assertEquals(1, texts(activity.recyclerView, R.id.b1).size());
        assertTrue(texts(activity.recyclerView, R.id.b1).get(0).contains("Wireless Earbuds"));
        // A reminded row's button reads R.string.e.
        assertEquals(Arrays.asList(activity.getString(R.string.e)), texts(activity.recyclerView, R.id.at));

        // After 301 more minutes the backend has no rounds, so a fresh screen shows only the error
        // view.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(301));
        FlashSaleRemindActivity none = Robolectric.buildActivity(FlashSaleRemindActivity.class).setup().get();
        waitFor(() -> none.errorView.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), Arrays.asList(none.loadingView.getVisibility(),
                none.indicator.getVisibility(), none.recyclerView.getVisibility()));
    }

    /** Failures: a network error or a non-zero code shows the error view, not an endless loading view. */
    @Test
    public void failedLoadShowsTheErrorView() throws Exception {
        // With the server stopped, the load fails at the network level.
        server.stop();
        FlashSaleRemindActivity unreachable = Robolectric.buildActivity(FlashSaleRemindActivity.class).setup().get();
        waitFor(() -> unreachable.errorView.getVisibility() == View.VISIBLE);
        // The server answers but with code 1, which counts as a failure just like no connection.
        answering("{\"code\":1}");
        FlashSaleRemindActivity refused = Robolectric.buildActivity(FlashSaleRemindActivity.class).setup().get();
        waitFor(() -> refused.errorView.getVisibility() == View.VISIBLE);
        // The loading view must be hidden again after a failure.
        assertEquals(View.GONE, refused.loadingView.getVisibility());
    }

    /** Tapping another round tab shows loading, then the list of that round. */
    @Test
    public void switchingRoundTabReloadsItsList() {
        // Only round 104 has a reminder, while the screen opens on 103, so the first list is
        // empty.
        FlashSaleRemindActivity activity = open("104", "1002");
        assertTrue(texts(activity.recyclerView, R.id.b1).isEmpty());
        ((CommonNavigator) activity.indicator.getChildAt(0)).getTitleContainer().getChildAt(1).performClick();
        // Right after the tap and before the answer, loading is shown, the list is hidden, and the
        // tabs stay visible.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), Arrays.asList(activity.loadingView.getVisibility(),
                activity.errorView.getVisibility(), activity.indicator.getVisibility(), activity.recyclerView.getVisibility()));
        waitFor(() -> activity.recyclerView.getVisibility() == View.VISIBLE);
        // The reload names the tapped round explicitly, unlike the first query.
        assertEquals("104", server.lastParams("queryRemindSkuList").getString("roundId"));
        // The new rows need a fresh layout pass before they can be read.
        activity.recyclerView.layout(0, 0, 1080, 1920);
        assertTrue(texts(activity.recyclerView, R.id.b1).get(0).contains("Smart Watch"));
        TextView tab = (TextView) ((CommonNavigator) activity.indicator.getChildAt(0)).getTitleContainer().getChildAt(1);
        assertEquals(activity.getColor(R.color.f), tab.getCurrentTextColor());
    }

    /** TabSetupTask selects the checked round, not the tapped index, when the round list has shrunk. */
    @Test
    public void checkedRoundIsSelectedWhenTheRoundListShrinks() {
        // No seeding; open() returns as soon as the first list is shown.
        FlashSaleRemindActivity activity = open();
        // 61 minutes later the first round has ended, so the reload returns one round fewer.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        ((CommonNavigator) activity.indicator.getChildAt(0)).getTitleContainer().getChildAt(1).performClick();
        waitFor(() -> activity.recyclerView.getVisibility() == View.VISIBLE);
        LinearLayout tabs = ((CommonNavigator) activity.indicator.getChildAt(0)).getTitleContainer();
        assertEquals(1, tabs.getChildCount());
        // Tab 1 was tapped, but only one tab remains, so the checked round's index is 0.
        assertEquals(0, activity.selectedRoundIndex);
        assertEquals("104", activity.currentRound.getRoundId());
        assertEquals(activity.getColor(R.color.f), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    /** A row opens its product; its button cancels and reminds through the calendar-permission check. */
    @Test
    public void rowOpensProductAndTogglesRemindWithCalendarEvent() {
        FlashSaleRemindActivity activity = open("103", "1001");
        // A row tap starts product detail with the sku and a flashSale source.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltetia.page.PRODUCT_DETAIL", opened.getAction());
        assertEquals("1001", opened.getStringExtra("skuId"));
        assertEquals("flashSale", opened.getStringExtra("sourceType"));

        // Tapping the button of a reminded row cancels the reminder.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.at).performClick();
        waitFor(() -> {
            // Each poll lays out again, because the button text changes only after the async
            // answer rebinds the row.
            activity.recyclerView.layout(0, 0, 1080, 1920);
            return texts(activity.recyclerView, R.id.at).equals(Arrays.asList(activity.getString(R.string.w)));
        });
        assertEquals("1001", server.lastParams("cancelRemindFlashSaleSku").getString("skuId"));
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        // Denying calendar access makes the tap ask for permission instead of reminding at once.
        shadowOf(activity.getApplication()).denyPermissions(calendar);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.at).performClick();
        shadowOf(activity.getApplication()).grantPermissions(calendar);
        // Robolectric does not deliver the permission result itself, so the test passes it in by
        // hand with the request code that was recorded.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, calendar,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> activity.getContentResolver().query(EVENTS, null, null, null, null).getCount() == 1);
        // The remind request carries the round currently shown, 103.
        assertEquals("103", server.lastParams("remindFlashSaleSku").getString("roundId"));
        assertEquals(activity.getString(R.string.flash_sale_remind_success), ShadowToast.getTextOfLatestToast());
        activity.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals(Arrays.asList(activity.getString(R.string.e)), texts(activity.recyclerView, R.id.at));

        // A third tap cancels again and deletes the calendar event.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.at).performClick();
        waitFor(() -> activity.getContentResolver().query(EVENTS, null, null, null, null).getCount() == 0);
    }

    /** Remind answers: json code 2001 toasts flash_sale_remind_error, another code toasts its message; the row stays unreminded. */
    @Test
    public void refusedRemindsToastAndChangeNothing() {
        FlashSaleRemindActivity activity = open("103", "1001");
        // Row 0 is the seeded product, which starts out reminded.
        SkuItem item = (SkuItem) activity.adapter.getData().get(0);
        // Calls the static entry point directly and ends with the item unreminded.
        FlashSaleRemindActivity.checkCalendarPermissionAndRemind(activity, 0, item);
        waitFor(() -> !item.getHasRemind());
        FlashSaleApi.addRemind("103", "1002", counted);
        FlashSaleApi.addRemind("104", "1003", counted);
        FlashSaleApi.addRemind("104", "1004", counted);
        // Four answers in total: one from open() and the three seeds above.
        waitFor(() -> answers.get() == 4);
        FlashSaleRemindActivity.checkCalendarPermissionAndRemind(activity, 0, item);
        waitFor(() -> activity.getString(R.string.flash_sale_remind_error).equals(ShadowToast.getTextOfLatestToast()));
        // After 61 minutes round 103 has started, so the backend refuses with its own message,
        // which is shown as the toast.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        FlashSaleRemindActivity.checkCalendarPermissionAndRemind(activity, 0, item);
        waitFor(() -> "This round has already started".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(item.getHasRemind());
        // Neither refusal wrote a calendar event.
        assertEquals(0, activity.getContentResolver().query(EVENTS, null, null, null, null).getCount());
    }
}
