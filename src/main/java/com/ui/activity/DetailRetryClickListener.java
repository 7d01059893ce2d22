package com.ui.activity;

import android.view.View;

/**
 * Click handler that calls the detail activity's buyNow whenever its view is tapped.
 */
class DetailRetryClickListener implements View.OnClickListener {
    final LuckyItemDetailActivity activity;

    DetailRetryClickListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.buyNow();
    }
}
