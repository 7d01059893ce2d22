package com.ui.activity;

import android.view.View;

/**
 * Closes the show list screen.
 */
class UserShowListBackListener implements View.OnClickListener {
    final UserShowListActivity activity;

    UserShowListBackListener(UserShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
