/*
 * Sets up the detail screen's empty view when there is nothing to show: the no-points message, the
 * integral icon and a hidden button. The retry and button callbacks do nothing.
 */
package com.ui.user;

import android.view.View;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

class EmptyStateListener implements ActionCallback {
    final IntegrationDetailActivity activity;

    EmptyStateListener(IntegrationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        activity.emptyView.setMessage(R.string.no_points_message);
        activity.emptyView.setIcon(R.drawable.my_integral_icon);
        activity.emptyView.setButtonVisibility(View.GONE);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onButtonClick() {
    }
}
