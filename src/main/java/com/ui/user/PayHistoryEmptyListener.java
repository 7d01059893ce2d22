/*
 * Drives the pay history empty view. It sets the empty message, button text and icon, reloads from
 * page 1 on retry, and opens the charge screen from the button.
 */
package com.ui.user;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

class PayHistoryEmptyListener implements ActionCallback {

    final UserPayHistoryActivity activity;

    PayHistoryEmptyListener(UserPayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        activity.emptyView.setMessage(R.string.pay_hisory_empty);
        activity.emptyView.setButtonText(R.string.pay_quickly);
        activity.emptyView.setIcon(R.drawable.transaction_empty_icon);
    }

    @Override
    public void onRetry() {
        // Retry always restarts at page 1, not at the activity's current page.
        activity.loadPayHistory(1);
    }

    @Override
    public void onButtonClick() {
        activity.openCharge();
    }
}
