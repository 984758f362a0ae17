/*
 * Builds a MagicIndicator around a CommonNavigator with three SessionTabView titles, gray when
 * normal and red when selected. It tells which title is selected by reading each title's current
 * text color. Selection is first changed by calling onPageSelected on the indicator directly, then
 * by moving a ViewPager that IndicatorHelper.bind has tied to the indicator.
 */
package com.weltetia.global.bundles.flashsale.indictor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.CommonNavigator;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.CommonNavigatorAdapter;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorStyle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.base.IndicatorTitle;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.titles.SessionTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonNavigatorTest {

    /** The selected title alone is marked, by onPageSelected and by a bound ViewPager. */
    @Test
    public void selectionFollowsOnPageSelectedAndThePager() {
        Context context = RuntimeEnvironment.getApplication();
        MagicIndicator indicator = new MagicIndicator(context, null);
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IndicatorTitle getTitleView(Context context, int index) {
                SessionTabView title = new SessionTabView(context);
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(Color.RED);
                return title;
            }

            @Override
            public IndicatorStyle getIndicator(Context context) {
                // No indicator style is given; the test looks only at the titles.
                return null;
            }
        });
        indicator.setNavigator(navigator);
        LinearLayout titles = navigator.getTitleContainer();
        List<Integer> colors = new ArrayList<>();
        // Reads the colors again into the same list each time, clearing it first so the readings
        // don't pile up.
        Runnable read = () -> {
            colors.clear();
            for (int i = 0; i < titles.getChildCount(); i++) {
                // The cast holds only while each child of the title container is a TextView.
                colors.add(((TextView) titles.getChildAt(i)).getCurrentTextColor());
            }
        };
        read.run();
        // Before any selection call, title 0 is the one shown as selected.
        assertEquals(List.of(Color.RED, Color.GRAY, Color.GRAY), colors);
        // Calling onPageSelected(2) moves the red color to title 2 and turns title 0 back to gray.
        indicator.onPageSelected(2);
        read.run();
        assertEquals(List.of(Color.GRAY, Color.GRAY, Color.RED), colors);
        ViewPager pager = new ViewPager(context);
        // Three pages, to match the three titles.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // After binding, the pager's page changes reach the indicator.
        IndicatorHelper.bind(indicator, pager);
        // Moving the pager to page 1 must turn title 1 red through the binding alone.
        pager.setCurrentItem(1);
        read.run();
        assertEquals(List.of(Color.GRAY, Color.RED, Color.GRAY), colors);
    }
}
