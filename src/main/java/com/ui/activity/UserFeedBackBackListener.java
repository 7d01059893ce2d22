package com.ui.activity;

import android.view.View;

/**
 * Closes the feedback screen.
 */
class UserFeedBackBackListener implements View.OnClickListener {
    final UserFeedBackActivity activity;

    UserFeedBackBackListener(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
