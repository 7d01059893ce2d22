package com.ui.activity;

import android.view.View;

/**
 * Closes the pay tips screen.
 */
class UserPayTipsBackListener implements View.OnClickListener {
    final UserPayTipsActivity activity;

    UserPayTipsBackListener(UserPayTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
