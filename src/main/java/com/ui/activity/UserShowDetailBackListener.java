package com.ui.activity;

import android.view.View;

/**
 * Closes the show detail screen.
 */
class UserShowDetailBackListener implements View.OnClickListener {
    final UserShowDetailActivity activity;

    UserShowDetailBackListener(UserShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
