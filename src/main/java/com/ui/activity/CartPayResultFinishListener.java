/*
 * Finishes the result screen when the attached view is clicked.
 */
package com.ui.activity;

import android.view.View;

class CartPayResultFinishListener implements View.OnClickListener {
    final CartPayResultActivity activity;

    CartPayResultFinishListener( CartPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
