/*
 * Closes the result-confirmation screen when the view it is attached to is clicked.
 */
package com.ui.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final BuyResultConfirmActivity activity;

    FinishClickListener(BuyResultConfirmActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.finish();
    }
}
