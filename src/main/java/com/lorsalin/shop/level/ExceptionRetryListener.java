package com.lorsalin.shop.level;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

/**
 * Empty view of the ranking screen: a failed or empty load offers a reload of the tab shown.
 */
class ExceptionRetryListener implements ActionCallback {
    final LevelRankingActivity activity;

    ExceptionRetryListener(LevelRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        activity.exceptionView.setMessage(R.string.network_error);
        activity.exceptionView.setActionText(R.string.reload_quickly);
    }

    @Override
    public void onRetry() {
        reload();
    }

    @Override
    public void onButtonClick() {
        reload();
    }

    private void reload() {
        if (activity.currentTab == 0) {
            activity.initBaseViews();
        } else {
            activity.loadUpgrade();
        }
    }
}
