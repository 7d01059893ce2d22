/*
 * Opens the payment history screen from the result-confirmation screen on click, passing no extras
 * and leaving the current screen open.
 */
package com.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ui.user.UserPayHistoryActivity;

class PayHistoryClickListener implements View.OnClickListener {
    final BuyResultConfirmActivity activity;

    PayHistoryClickListener(BuyResultConfirmActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        Intent intent = new Intent(activity, UserPayHistoryActivity.class);
        activity.startActivity(intent);
    }
}
