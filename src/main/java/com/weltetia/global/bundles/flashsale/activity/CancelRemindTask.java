package com.weltetia.global.bundles.flashsale.activity;

import com.weltetia.global.bundles.flashsale.calendar.CalendarHelper;

/**
 * Clears the flag, redraws the row, and deletes the calendar event found by the begin time of the
 * round the cancel was sent for.
 */
class CancelRemindTask implements Runnable {
    final CancelRemindListener listener;

    CancelRemindTask(final CancelRemindListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.sku.setHasRemind(false);
        listener.activity.productAdapter.notifyItemChanged(listener.position);
        // 处理预约取消，需要在日历中删除该提醒事件
        CalendarHelper.deleteEvent(
                listener.activity,
                listener.round.getRoundBeginTime()
        );
    }

}
