package com.ui.activity;

import android.view.View;

/**
 * Closes the protocol screen.
 */
class UserProtocolBackListener implements View.OnClickListener {
    final UserProtocolActivity activity;

    UserProtocolBackListener(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
