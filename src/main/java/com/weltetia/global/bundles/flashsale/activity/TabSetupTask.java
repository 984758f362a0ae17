/*
 * Fills the remind screen once its session and product data are ready. It picks the selected
 * session, builds the tab navigator with dividers, moves the indicator to that session and loads
 * the products into the list adapter. The selected index and the current round are written onto
 * the activity, and the tab adapter's click handler reads and updates the same fields later. An
 * empty or null session list only switches the view state.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.weltetia.global.bundles.flashsale.FlashSaleApi;
import com.weltetia.global.bundles.flashsale.feature.R;
import com.weltetia.global.bundles.flashsale.indictor.widget.navigator.CommonNavigator;
import com.weltetia.global.bundles.flashsale.model.FlashSalePage;
import com.weltetia.global.bundles.flashsale.model.SkuItem;

import java.util.List;

class TabSetupTask implements Runnable {

    final FlashSaleRemindActivity activity;
    final List<FlashSalePage.RoundItem> sessions;
    /**
     * A null products list leaves the adapter's current data and round status untouched.
     */
    final List<SkuItem> products;

    TabSetupTask(FlashSaleRemindActivity activity, List<FlashSalePage.RoundItem> sessions, List<SkuItem> products) {
        this.activity = activity;
        this.sessions = sessions;
        this.products = products;
    }

    @Override
    public void run() {
        // If no round is checked, selectedRoundIndex keeps its earlier value. That value must still
        // be a valid index, or the get below throws.
        if (sessions != null && sessions.size() > 0) {
            // Select the last session marked as checked
            for (int i = 0; i < sessions.size(); i++) {
                FlashSalePage.RoundItem session = sessions.get(i);
                // When several sessions are checked, the last one wins; with sessions 1 and 3
                // checked, the selected index ends at 3.
                if (session.getChecked())
                    activity.selectedRoundIndex = i;
            }
            activity.currentRound = sessions.get(activity.selectedRoundIndex);
            CommonNavigator commonNavigator = new CommonNavigator(activity);
            commonNavigator.setAdjustMode(true);
            // The tab adapter gets the same sessions list, so a tap on a tab resolves to the same
            // round objects used here.
            commonNavigator.setAdapter(new RemindTabAdapter(activity, sessions));
            activity.indicator.setNavigator(commonNavigator);
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            // Dividers are drawn only between tabs, each with 15 dp of padding, not before the
            // first or after the last.
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            titleContainer.setDividerPadding(FlashSaleApi.dpToPx(activity, 15.0));
            titleContainer.setDividerDrawable(
                    ContextCompat.getDrawable(activity, R.drawable.l));
            // Both calls are needed to place the indicator on the selected tab when the strip
            // first appears, matching what a tab tap does.
            activity.indicator.onPageSelected(activity.selectedRoundIndex);
            activity.indicator.onPageScrolled(activity.selectedRoundIndex, 0, 0);
            if (products != null) {
                // Status 1 is used when there is no current round; otherwise the round's own status
                // is used.
                activity.adapter.setRoundStatus(activity.currentRound == null ? 1 : activity.currentRound.getStatus());
                activity.adapter.setNewData(products);
            }
            // State 1 is set whenever sessions exist, even if products is null.
            activity.updateViewState(1);
        } else {
            activity.updateViewState(2);
        }
    }
}
