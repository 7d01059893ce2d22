/*
 * Closes HowToEarnPointsActivity on click by finishing it.
 */
package com.ui.user;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final HowToEarnPointsActivity activity;

    FinishClickListener(HowToEarnPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
