/*
 * Click handler that closes the pay history screen by finishing UserPayHistoryActivity.
 */
package com.ui.user;

import android.view.View;

class PayHistoryBackListener implements View.OnClickListener {
    final UserPayHistoryActivity activity;

    PayHistoryBackListener(UserPayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
