/*
 * Click listener that closes the check-number activity it was built with by calling finish on it.
 */
package com.ui.user;

import android.view.View;

class CheckNumberCloseListener implements View.OnClickListener {
    final CheckNumberActivity activity;

    CheckNumberCloseListener(CheckNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
