/*
 * Close handler that finishes the new-user guide activity on any tap.
 */
package com.ui.activity;

import android.view.View;

class NewUserGuideCloseListener implements View.OnClickListener {
    final NewUserGuideActivity activity;

    NewUserGuideCloseListener(NewUserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
