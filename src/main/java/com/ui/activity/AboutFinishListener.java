/*
 * Closes the about screen by finishing the given activity when the attached view is clicked.
 */
package com.ui.activity;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFinishListener( AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
