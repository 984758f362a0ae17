package com.weltetia.global.bundles.flashsale.activity;

import com.weltetia.global.bundles.flashsale.calendar.CalendarHelper;
import com.weltetia.global.bundles.flashsale.feature.R;

/**
 * Applies a confirmed remind on the UI thread and adds a calendar event spanning the round the
 * remind was sent for.
 */
class RemindRunnable implements Runnable {

    final RemindCallback caller;

    RemindRunnable(RemindCallback caller) {
        this.caller = caller;
    }

    @Override
    public void run() {
        caller.item.setHasRemind(true);
        caller.activity.adapter.notifyItemChanged(caller.position);

        // The event carries a deep link back to the flash sale screen.
        String title = caller.activity.getString(R.string.flash_sale_calendar_event_title);
        String jumpUrl = " openshopapp://virtual?params={\"category\":\"jump\",\"des\":\"flashSale\",\"toRecored\":\"1\"}";
        CalendarHelper.addReminderEvent(caller.activity, title, jumpUrl,
                caller.round.getRoundBeginTime(),
                caller.round.getRoundEndTime());
    }
}
