/*
 * Asks the pay screen to show its quit dialog when the attached view is clicked.
 */
package com.ui.activity;

import android.view.View;

class CartPayToggleListener implements View.OnClickListener {
    final CartPayActivity activity;

    CartPayToggleListener( CartPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showQuitDialog();
    }
}
