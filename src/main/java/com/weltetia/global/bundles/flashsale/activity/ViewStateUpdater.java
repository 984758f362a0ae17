/*
 * Applies a page state to the activity's loading, error, round indicator and refresh views when it
 * runs; FlashSaleActivity posts one for each state change.
 */
package com.weltetia.global.bundles.flashsale.activity;

import android.view.View;

class ViewStateUpdater implements Runnable {
    final FlashSaleActivity activity;
    final int state;

    ViewStateUpdater(FlashSaleActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        // State 1 also ends a running pull refresh. A value other than 0, 1 or 2 matches no case
        // and leaves every view unchanged.
        switch (state) {
            case 0: // 正在请求
                activity.errorView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 1: // 页面请求异常
                activity.roundIndicator.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.GONE);
                activity.errorView.setVisibility(View.VISIBLE);
                activity.refreshLayout.onRefreshComplete();
                break;
            case 2: // 页面加载完成
                activity.loadingView.setVisibility(View.GONE);
                activity.errorView.setVisibility(View.GONE);
                activity.roundIndicator.setVisibility(View.VISIBLE);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
