package com.ui.activity;

import android.view.View;

/**
 * Title-bar back button of the goods detail screen: closes it.
 */
class BackClickListener implements View.OnClickListener {
    final LuckyItemDetailActivity activity;

    BackClickListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
