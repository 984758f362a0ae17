package com.weltetia.global.bundles.flashsale.activity;

import com.weltetia.global.bundles.flashsale.calendar.CalendarHelper;
import com.weltetia.global.bundles.flashsale.feature.R;

/**
 * Runs after a successful add. It marks the sku, redraws its row and adds a calendar event
 * spanning the begin and end times of the round the remind was sent for.
 */
class RemindSuccessTask implements Runnable {
    final RemindListener listener;

    RemindSuccessTask(final RemindListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.sku.setHasRemind(true);
        // The position is the one captured when the request was sent.
        listener.activity.productAdapter.notifyItemChanged(listener.position);
        // 处理预约成功，在日历中添加提醒事件
        CalendarHelper.addReminderEvent(
                listener.activity,
                listener.activity.getString(R.string.d),
                " openexampleapp://virtual?params={\"category\":\"jump\",\"des\":\"flashSale\",\"toRecored\":\"1\"}",
                listener.round.getRoundBeginTime(),
                listener.round.getRoundEndTime()
        );
    }

}
