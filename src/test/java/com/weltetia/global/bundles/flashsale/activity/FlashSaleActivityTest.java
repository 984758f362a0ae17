package com.weltetia.global.bundles.flashsale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.weltetia.global.bundles.flashsale.JobTestSupport;
import com.weltetia.global.bundles.flashsale.feature.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleActivityTest extends JobTestSupport {

    @Test
    public void openingThePageFillsItFromTheIndex() {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertEquals("", server.lastParams("queryFlashSaleIndex").getString("roundId"));
        assertEquals(java.util.Arrays.asList("Ended", "On sale", "Upcoming", "Upcoming"), texts(activity.roundIndicator, R.id.au));
        assertEquals(3, activity.tabFragments.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.s).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.b).getVisibility());
    }
}
