/*
 * Robolectric screen tests that drive FlashSaleActivity against the loopback backend from
 * BackendTestSupport. Each test opens the activity with buildActivity(...).setup() and runs the
 * main looper through waitFor until the loading view is gone. Checks read the parameters the
 * backend recorded, the visible texts collected by texts(), and the activity's views, fragments
 * and dialogs. Countdowns and animations run by moving the looper clock with idleFor rather than
 * waiting, while header clicks are spaced by real sleeps.
 */
package com.weltetia.global.bundles.flashsale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.weltetia.global.bundles.flashsale.BackendTestSupport;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.LongSupplier;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleActivityTest extends BackendTestSupport {

    /** Opening the page loads the current round's index and fills it. */
    @Test
    public void openingThePageFillsItFromTheIndex() {
        // setup() takes the activity through resume, which sends the index request. The answer
        // comes back on another thread, which is why waitFor is needed.
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.errorView.getVisibility());
        // The first load sends an empty roundId.
        assertEquals("", server.lastParams("queryFlashSaleIndex").getString("roundId"));
        // texts returns only visible views, in layout order, so this is the four round statuses as
        // the backend lists them.
        assertEquals(Arrays.asList("Ended", "On sale", "Upcoming", "Upcoming"), texts(activity.roundIndicator, R.id.au));
        assertEquals(3, activity.tabFragments.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.s).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.b).getVisibility());
    }

    /** Edges: a page with no rounds and no header or share content binds; an answer without a JSON body shows the error view. */
    @Test
    public void pageWithoutRoundsBindsAndAnAnswerWithoutBodyShowsTheErrorView() throws Exception {
        // A fixed answer with an empty roundList, one sku, one tab and no other fields, which
        // should still bind one tab fragment.
        answering("{\"code\":0,\"data\":{\"roundList\":[],\"mustBuyContent\":{\"skuList\":[{\"skuId\":\"1\"}]},\"tabList\":[{\"tabId\":\"1\"}]}}");
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertEquals(1, activity.tabFragments.size());
        // answering points the host property at a new server, so the next activity gets an empty
        // body.
        answering("");
        FlashSaleActivity bodiless = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> bodiless.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bodiless.loadingView.getVisibility());
    }

    /** Failure path and the view states: a network error shows the error view; retry shows loading, then the page. */
    @Test
    public void aFailedLoadShowsTheErrorViewAndRetryLoadsAgain() throws Exception {
        // Stopping the backend before the activity opens makes the first request fail at the
        // network level.
        server.stop();
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> activity.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.roundIndicator.getVisibility());
        // The new backend has a new port, so the property must be set again before the retry.
        server = BackendServer.start(0);
        System.setProperty("flashsale.host", "localhost:" + server.port());
        activity.findViewById(R.id.b2).performClick();
        // runOneTask runs a single queued task, so the loading state is checked before waitFor
        // lets the answer bind.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.errorView.getVisibility());
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertEquals(View.VISIBLE, activity.roundIndicator.getVisibility());
        assertEquals("", server.lastParams("queryFlashSaleIndex").getString("roundId"));
        assertEquals(Arrays.asList("Ended", "On sale", "Upcoming", "Upcoming"), texts(activity.roundIndicator, R.id.au));
    }

    /** Another round reloads the index for it; an ended round asks to refresh and the dialog reloads the current round. */
    @Test
    public void tappingARoundReloadsItAndAnEndedRoundAsksToRefresh() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        // The navigator is the indicator's only child; the tap goes to the third title.
        ViewGroup titles = ((CommonNavigator) activity.roundIndicator.getChildAt(0)).getTitleContainer();
        titles.getChildAt(2).performClick();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals("103", server.lastParams("queryFlashSaleIndex").getString("roundId"));
        // After the reload the fragment manager holds only fragments the activity tracks, so the
        // previous tab fragments are not left behind.
        assertTrue(activity.tabFragments.containsAll(activity.getSupportFragmentManager().getFragments()));
        // The count is still 2 after a reload, so reloading does not keep adding page listeners to
        // the pager.
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(activity.viewPager, "mOnPageChangeListeners")).size());
        ViewGroup shown = ((CommonNavigator) activity.roundIndicator.getChildAt(0)).getTitleContainer();
        // Only the tapped title reports its au view as selected.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, shown.getChildAt(i).findViewById(R.id.au).isSelected());
        }
        // The stored request object is replaced by each new request, so assertSame and reference
        // comparison below tell whether a request was sent.
        JSONObject before = server.lastParams("queryFlashSaleIndex");
        // Title 0 shows "Ended"; tapping it opens a dialog and sends no request.
        shown.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Round ended", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertSame(before, server.lastParams("queryFlashSaleIndex"));
        // button1 is the dialog's positive button; clicking it closes the dialog and reloads with
        // an empty roundId.
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> server.lastParams("queryFlashSaleIndex") != before);
        assertEquals("", server.lastParams("queryFlashSaleIndex").getString("roundId"));
        // The reload rebuilds the navigator, so each check reads the one shown now.
        waitFor(() -> ((CommonNavigator) activity.roundIndicator.getChildAt(0)).getTitleContainer().getChildAt(1).findViewById(R.id.au).isSelected());
    }

    /** Back finishes; share, the menu (toggled) and its 5 entries and see all open their pages; scroll to top expands the header and lifts the tab page. */
    @Test
    public void headerButtonsDoTheirJobs() throws Exception {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        activity.findViewById(R.id.ab).performClick();
        // getNextStartedActivity removes each start it returns, so every later check sees the next
        // start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Flash Sale", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject and text come from the backend answer.
        assertEquals("New deals every round\nhttp://m.example.com/flashsale", send.getStringExtra(Intent.EXTRA_TEXT));
        Thread.sleep(1001);
        activity.findViewById(R.id.a9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.popupWindow.isShowing());
        Thread.sleep(1001);
        // A second click on the same view closes the popup that the first click opened.
        activity.findViewById(R.id.a9).performClick();
        assertFalse(activity.popupWindow.isShowing());
        RecyclerView menu = activity.popupWindow.getContentView().findViewById(R.id.a1);
        String[] pages = {"MESSAGE_CENTER", "MAIN", "serachactivity", "FEEDBACK", "BROWSER_HISTORY"};
        // Each of the five entries, at adapter positions 0 to 4, starts an action made of the
        // com.weltetia.page. prefix and the listed name.
        for (int i = 0; i < pages.length; i++) {
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals("com.weltetia.page." + pages[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
        Thread.sleep(1001);
        activity.findViewById(R.id.p).performClick();
        assertEquals(FlashSaleRemindActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RecyclerView list = activity.tabFragments.get(0).getView().findViewById(R.id.y);
        // More than one item gives the list room to scroll.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        View appBar = activity.findViewById(R.id.a);
        // Collapsing the header and scrolling the list set up the state the next click should
        // undo: a header top above 0 and a first visible item past 0.
        activity.setAppBarExpanded(false);
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(appBar.getTop() < 0 && ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        Thread.sleep(1001);
        activity.findViewById(R.id.q).performClick();
        // One second of looper time lets the animations finish before the header's top and the
        // list's first position are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, appBar.getTop());
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        Thread.sleep(1001);
        activity.findViewById(R.id.l).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A pull gesture reloads the index and ends when it is bound, only while the header is fully expanded. */
    @Test
    public void pullToRefreshReloadsOnlyWhileTheHeaderIsExpanded() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        JSONObject before = server.lastParams("queryFlashSaleIndex");
        // The collapsed pass comes first: its drag must not refresh, so any new request can only
        // come from the expanded pass.
        for (boolean expanded : new boolean[]{false, true}) {
            activity.setAppBarExpanded(expanded);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(expanded ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED, activity.refreshLayout.getMode());
            long t = SystemClock.uptimeMillis();
            // A drag at x 100 with events 20 ms apart: down at y 10, moves to 30, 35 and 900, then
            // up at 900.
            int[] ys = {10, 30, 35, 900, 900};
            for (int i = 0; i < ys.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                activity.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
            }
            assertEquals(expanded, activity.refreshLayout.isRefreshing());
        }
        // Refreshing stops only once the reloaded index has bound.
        waitFor(() -> server.lastParams("queryFlashSaleIndex") != before && !activity.refreshLayout.isRefreshing());
        assertEquals("", server.lastParams("queryFlashSaleIndex").getString("roundId"));
    }

    /** The countdown runs to the on-sale end (then asks to refresh) or the upcoming begin (then statuses and modes turn on sale locally). */
    @Test
    public void countdownFollowsTheSelectedRound() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        View countdown = activity.findViewById(R.id.d);
        // Reads hours, minutes and seconds off the countdown as milliseconds, e.g. 01:02:03 gives
        // 3 723 000.
        LongSupplier shown = () -> 1000 * (3600 * Long.parseLong(texts(countdown, R.id.count_down_hours).get(0))
                + 60 * Long.parseLong(texts(countdown, R.id.count_down_minutes).get(0)) + Long.parseLong(texts(countdown, R.id.count_down_seconds).get(0)));
        assertEquals(Collections.singletonList("Ends in"), texts(countdown, R.id.count_down_label));
        // The shown time is within 30 s of the round's end time minus the current wall-clock time.
        assertTrue(Math.abs(shown.getAsLong() - FlashSaleActivity.getSelectedRound(activity).getRoundEndTime() + System.currentTimeMillis()) < 30_000);
        // Moving the clock to 1.5 s before the end shows no dialog; 3 s more passes the end, the
        // dialog appears, and the countdown reads zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown.getAsLong() - 1500));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Round ended", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString());
        assertEquals(0, shown.getAsLong());
        ((CommonNavigator) activity.roundIndicator.getChildAt(0)).getTitleContainer().getChildAt(2).performClick();
        // The tapped third round is upcoming, so the countdown now runs to its begin time.
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        RecyclerView strip = activity.findViewById(R.id.a2);
        RecyclerView list = activity.tabFragments.get(0).getView().findViewById(R.id.y);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        JSONObject before = server.lastParams("queryFlashSaleIndex");
        assertEquals(Collections.singletonList("Starts in"), texts(countdown, R.id.count_down_label));
        assertTrue(Math.abs(shown.getAsLong() - FlashSaleActivity.getSelectedRound(activity).getRoundBeginTime() + System.currentTimeMillis()) < 30_000);
        // Before the begin time, the three strip texts under id as read "Remind me", the list has
        // texts under at and none under ak.
        assertEquals(Arrays.asList("Remind me", "Remind me", "Remind me"), texts(strip, R.id.as));
        assertTrue(texts(list, R.id.ak).isEmpty() && !texts(list, R.id.at).isEmpty());
        // Running 2 s past the begin flips everything on the client: the statuses shift, the label
        // reads "Ends in", the as texts disappear, and the at and ak texts swap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown.getAsLong() + 2000));
        assertEquals(Arrays.asList("Ended", "Ended", "On sale", "Upcoming"), texts(activity.roundIndicator, R.id.au));
        assertEquals(Collections.singletonList("Ends in"), texts(countdown, R.id.count_down_label));
        assertEquals(Collections.emptyList(), texts(strip, R.id.as));
        assertTrue(texts(list, R.id.at).isEmpty() && !texts(list, R.id.ak).isEmpty());
        // The same request object proves that the switch happened without a new index request.
        assertSame(before, server.lastParams("queryFlashSaleIndex"));
    }
}
