/*
 * Starts FlashSaleActivity against the BackendServer held in the server field inherited from
 * BackendTestSupport. waitFor polls until the asynchronous loads land. The tests then look at the
 * FlashSaleTabFragment items of the pager's FragmentListAdapter, the texts of their list rows, and
 * the last parameters the server recorded for each request name. Each test waits first for the
 * pager adapter and then for a tab's data, because fragments and rows exist only after the page
 * response arrives.
 */
package com.weltetia.global.bundles.flashsale.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.appbar.AppBarLayout;
import com.weltetia.global.bundles.flashsale.BackendTestSupport;
import com.weltetia.global.bundles.flashsale.activity.FlashSaleActivity;
import com.weltetia.global.bundles.flashsale.adapter.FragmentListAdapter;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.MagicIndicator;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleTabFragmentTest extends BackendTestSupport {

    /** The first page loads when shown; the list end appends pages until totalPage ends load-more. */
    @Test
    public void firstPageLoadsWhenShownAndMorePagesAppendAtTheListEnd() {
        // setup() takes the activity through create, start and resume, so its first request goes
        // out here.
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.b6);
        // The pager has no adapter until the page data has arrived.
        waitFor(() -> pager.getAdapter() != null);
        FlashSaleTabFragment tab = (FlashSaleTabFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        // The first page fills four rows.
        waitFor(() -> tab.adapter.getData().size() == 4);
        JSONObject params = server.lastParams("queryFlashSaleData");
        // The first tab's first request: roundId "102", tabId "1", and pageIndex 1 sent as a
        // number.
        assertEquals(Arrays.asList("102", "1", 1), Arrays.asList(params.getString("roundId"), params.getString("tabId"), params.getInteger("pageIndex")));
        RecyclerView list = tab.getView().findViewById(R.id.y);
        assertTrue(texts(list, R.id.b1).get(0).endsWith("Wireless Earbuds"));
        // Each pass scrolls to the last item, which starts the next load-more. Polling repeats
        // this until the end footer shows, which happens once the last page has come in.
        waitFor(() -> {
            list.scrollToPosition(tab.adapter.getItemCount() - 1);
            View end = list.findViewById(R.id.load_more_end);
            return end != null && end.isShown();
        });
        // Three pages give nine rows in all, and the last request asked for pageIndex 3.
        assertEquals(9, tab.adapter.getData().size());
        assertEquals(3, server.lastParams("queryFlashSaleData").getIntValue("pageIndex"));
        assertTrue(texts(list, R.id.b1).contains("Travel Backpack"));
    }

    /** A failed page shows the retry footer and is asked again, pageIndex not advanced, on the next load-more. */
    @Test
    public void failedPageIsAskedAgainOnTheNextLoadMore() throws Exception {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.b6);
        waitFor(() -> pager.getAdapter() != null);
        FlashSaleTabFragment tab = (FlashSaleTabFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> tab.adapter.getData().size() == 4);
        RecyclerView list = tab.getView().findViewById(R.id.y);
        // With the server stopped, the next load-more request fails.
        server.stop();
        // Position 4 is just past the four loaded rows, where the load-more footer sits.
        list.scrollToPosition(4);
        waitFor(() -> list.findViewById(R.id.load_more_fail) != null && list.findViewById(R.id.load_more_fail).isShown());
        // Port 0 takes any free port, so the host property must be pointed at the new server
        // before the retry goes out.
        server = BackendServer.start(0);
        System.setProperty("flashsale.host", "localhost:" + server.port());
        // Tapping the failed footer at position 4 sends the retry.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitFor(() -> tab.adapter.getData().size() == 8);
        // This is a new server, so its last request can only be the retry, and it still asks for
        // page 2. The fragment's pageIndex stays 2 once the rows reach 8.
        assertEquals(2, server.lastParams("queryFlashSaleData").getIntValue("pageIndex"));
        assertEquals(2, tab.pageIndex);
    }

    /** Tapping a category tab switches the pager; its empty first page ("3") shows the empty view. */
    @Test
    public void tappingCategoryTabSwitchesPagerAndEmptyTabShowsEmptyView() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.b6);
        waitFor(() -> pager.getAdapter() != null);
        // The category tabs; their CommonNavigator is the indicator's first child.
        MagicIndicator tabs = activity.findViewById(R.id.c);
        ((CommonNavigator) tabs.getChildAt(0)).getTitleContainer().getChildAt(2).performClick();
        // The tap changes the pager at once, without waiting.
        assertEquals(2, pager.getCurrentItem());
        FlashSaleTabFragment tab = (FlashSaleTabFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(2);
        waitFor(() -> tab.emptyView.isShown());
        // The fragment at position 2 asks for tabId "3", whose first page is empty.
        assertEquals("3", server.lastParams("queryFlashSaleData").getString("tabId"));
    }

    /** A skuId launch extra is sent as topSkus by the first tab only; its row comes first and is scrolled to. */
    @Test
    public void skuIdExtraIsSentAsTopSkusAndItsRowScrolledTo() {
        // Launched with skuId "1007".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashSaleActivity.class).putExtra("skuId", "1007");
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.b6);
        waitFor(() -> pager.getAdapter() != null);
        FlashSaleTabFragment tab = (FlashSaleTabFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> tab.adapter.getData().size() == 4);
        // The first tab's request passes the extra on as topSkus.
        assertEquals("1007", server.lastParams("queryFlashSaleData").getString("topSkus"));
        RecyclerView list = tab.getView().findViewById(R.id.y);
        // The pinned sku's row comes first, whatever its place in the ordinary order.
        assertEquals("LED Desk Lamp", texts(list, R.id.b1).get(0));
        AppBarLayout bar = activity.findViewById(R.id.a);
        // The app bar is fully collapsed once its top sits at minus its whole scroll range, which
        // is how the scroll to the row shows.
        waitFor(() -> bar.getTotalScrollRange() > 0 && bar.getTop() == -bar.getTotalScrollRange());
        pager.setCurrentItem(1);
        waitFor(() -> "2".equals(server.lastParams("queryFlashSaleData").getString("tabId")));
        // The second tab's request carries no topSkus at all, so the value reads null.
        assertNull(server.lastParams("queryFlashSaleData").getString("topSkus"));
    }

    /** An upcoming round's row reminds (sign-in, permission, toast, reminded state, calendar event with a 3-minute alert), a second tap cancels (event deleted), and a remind over the limit (json code 2001) toasts R.string.a0. */
    @Test
    public void remindFromUpcomingRowAddsAndCancelsCalendarReminder() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.b6);
        waitFor(() -> pager.getAdapter() != null);
        // The round tabs; tapping title 2 picks round 103.
        MagicIndicator rounds = activity.findViewById(R.id.ai);
        ((CommonNavigator) rounds.getChildAt(0)).getTitleContainer().getChildAt(2).performClick();
        // The pager's fragments are read again on each pass, since a round change gives position 0
        // a fragment with new arguments.
        waitFor(() -> "103".equals(((FragmentListAdapter) pager.getAdapter()).getItem(0).getArguments().getString("roundId")));
        FlashSaleTabFragment tab = (FlashSaleTabFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        // adapter is checked for null because the new fragment may not have built its list yet.
        waitFor(() -> tab.adapter != null && tab.adapter.getData().size() == 4);
        RecyclerView list = tab.getView().findViewById(R.id.y);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The remind button of the first row of the upcoming round.
        TextView button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.at);
        assertEquals("Remind me", button.getText().toString());
        button.performClick();
        // Waits for the server's reply to mark the row as reminded.
        waitFor(() -> tab.adapter.getData().get(0).getHasRemind());
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());
        // The remind request names round 103 and sku 1001.
        assertEquals(Arrays.asList("103", "1001"), Arrays.asList(server.lastParams("remindFlashSaleSku").getString("roundId"), server.lastParams("remindFlashSaleSku").getString("skuId")));
        // The holder is looked up again because the row is bound anew after its state changes.
        button = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.at);
        assertEquals("Reminded", button.getText().toString());
        assertEquals(R.drawable.b, shadowOf(button.getBackground()).getCreatedFromResId());
        Cursor events = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null);
        assertTrue(events.moveToFirst());
        // The calendar event starts at the fragment's startTime argument.
        assertEquals(tab.getArguments().getLong("startTime"), events.getLong(events.getColumnIndex("dtstart")));
        Cursor reminders = activity.getContentResolver().query(Uri.parse("content://com.android.calendar/reminders"), null, null, null, null);
        assertTrue(reminders.moveToFirst());
        // One reminder row: 3 minutes, method 1, which is CalendarContract.Reminders.METHOD_ALERT.
        assertEquals(Arrays.asList(3, 1), Arrays.asList(reminders.getInt(reminders.getColumnIndex("minutes")), reminders.getInt(reminders.getColumnIndex("method"))));
        // A second tap on a reminded row cancels the reminder and deletes the calendar event.
        button.performClick();
        waitFor(() -> !tab.adapter.getData().get(0).getHasRemind());
        assertEquals("1001", server.lastParams("cancelRemindFlashSaleSku").getString("skuId"));
        assertEquals(0, activity.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null).getCount());
        assertEquals("Remind me", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.at)).getText().toString());
        // Taps rows 0 to 3 in turn. The first three become reminded, and the fourth gets the
        // over-limit reply and its toast instead.
        for (int i = 0; i < 4; i++) {
            // A fresh variable for each pass, so the lambdas can capture it.
            int row = i;
            list.scrollToPosition(row);
            // Waits for the row to be laid out after scrolling before tapping it.
            waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.at).performClick();
            waitFor(() -> row < 3 ? tab.adapter.getData().get(row).getHasRemind() : activity.getString(R.string.a0).equals(ShadowToast.getTextOfLatestToast()));
        }
        // The refused row stays unreminded.
        assertFalse(tab.adapter.getData().get(3).getHasRemind());
    }

    /** A row opens its product with click tracking: the first tab's card as a recommend click, another tab's button as a product click. */
    @Test
    public void rowOpensProductWithClickTracking() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.b6);
        waitFor(() -> pager.getAdapter() != null);
        FlashSaleTabFragment first = (FlashSaleTabFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> first.adapter.getData().size() == 4);
        ((RecyclerView) first.getView().findViewById(R.id.y)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent of the activity the row tap started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltetia.page.PRODUCT_DETAIL", opened.getAction());
        assertEquals("1001", opened.getStringExtra("skuId"));
        // The tracking event is found in the log lines tagged "Mta": the message starts with the
        // event name and contains the sku id.
        assertTrue(ShadowLog.getLogsForTag("Mta").stream().anyMatch(l -> l.msg.startsWith("FlashRECProductClick") && l.msg.contains("1001")));
        pager.setCurrentItem(1);
        FlashSaleTabFragment second = (FlashSaleTabFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> second.adapter.getData().size() == 4);
        RecyclerView list = second.getView().findViewById(R.id.y);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // On a tab other than the first, the row's R.id.ak button is tapped rather than the card.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ak).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.weltetia.page.PRODUCT_DETAIL", opened.getAction());
        assertEquals("1002", opened.getStringExtra("skuId"));
        // Logged as FlashProductClick rather than FlashRECProductClick.
        assertTrue(ShadowLog.getLogsForTag("Mta").stream().anyMatch(l -> l.msg.startsWith("FlashProductClick") && l.msg.contains("1002")));
    }
}
