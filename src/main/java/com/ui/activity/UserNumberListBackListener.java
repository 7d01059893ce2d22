package com.ui.activity;

import android.view.View;

/**
 * Closes the number list screen.
 */
class UserNumberListBackListener implements View.OnClickListener {
    final UserNumberListActivity activity;

    UserNumberListBackListener(UserNumberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
