package com.ui.activity;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

/**
 * Empty view of the winners history: its text, and a reload of page 1 on a tap.
 */
class HistoryRetryListener implements ActionCallback {
    final LuckyHistoryActivity activity;

    HistoryRetryListener(LuckyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        activity.emptyView.setMessage(R.string.no_announced_goods);
        activity.emptyView.setButtonText(R.string.reload_quickly);
        activity.emptyView.setIcon(R.drawable.my_activitys_empty_icon);
    }

    @Override
    public void onRetry() {
        activity.loadPage(1);
    }

    @Override
    public void onButtonClick() {
        activity.loadPage(1);
    }
}
