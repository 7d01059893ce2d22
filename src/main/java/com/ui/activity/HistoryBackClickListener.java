package com.ui.activity;

import android.view.View;

/**
 * Title-bar back button of the winners history: closes it.
 */
class HistoryBackClickListener implements View.OnClickListener {
    final LuckyHistoryActivity activity;

    HistoryBackClickListener(LuckyHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
