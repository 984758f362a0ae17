/*
 * Handles a tap on a popup menu entry. It closes the popup first and then starts the page that
 * matches the entry's numeric id, through the deep-link helpers.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.view.View;

import com.weltetia.common.deeplinkhelper.DeepLinkBrowserHistoryHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkCommonHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkFeedbackHelper;
import com.weltetia.common.deeplinkhelper.DeepLinkMessageCenterHelper;
import com.weltetia.global.bundles.flashsale.adapter.CategoryAdapter;
import com.weltetia.global.bundles.flashsale.model.ProgressInfo;

/**
 * Routes an overflow menu choice to its page using the code from the entry's getId().
 */
class MenuItemClickListener implements CategoryAdapter.OnCategoryClickListener {

    final FlashSaleActivity activity;

    MenuItemClickListener(FlashSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCategoryClick(View view, int pos, ProgressInfo entity) {
        // The isShowing check keeps dismiss from being called on a popup that is already closed.
        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        // Each menu entry type opens a different page
        switch (entity.getId()) {
            case 5:
                DeepLinkBrowserHistoryHelper.startBrowserHistoryActivity(activity, null);
                break;
            case 4:
                DeepLinkFeedbackHelper.startFeedbackActivity(activity, null);
                break;
            case 3:
                // The target is named by the plain route string given here, not by a dedicated
                // helper as in the other cases.
                DeepLinkCommonHelper.startActivityDirect(activity, "serachactivity", null);
                break;
            case 2:
                DeepLinkCommonHelper.startMainFrameClearAllTask(activity);
                break;
            case 1:
                DeepLinkMessageCenterHelper.startMessageCenter(activity);
                break;
        }
    }
}
