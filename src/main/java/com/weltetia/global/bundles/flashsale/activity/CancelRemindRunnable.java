package com.weltetia.global.bundles.flashsale.activity;

import com.weltetia.global.bundles.flashsale.calendar.CalendarHelper;

/**
 * Applies a confirmed cancel on the UI thread.
 */
class CancelRemindRunnable implements Runnable {

    final CancelRemindCallback caller;

    CancelRemindRunnable(CancelRemindCallback caller) {
        this.caller = caller;
    }

    @Override
    public void run() {
        caller.item.setHasRemind(false);
        caller.activity.adapter.notifyItemChanged(caller.position);
        // The round is the one the request was sent for, even if another tab is shown now.
        CalendarHelper.deleteEvent(caller.activity, caller.round.getRoundBeginTime());
    }
}
