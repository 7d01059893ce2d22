/*
 * Finishes IntegrationDetailActivity on click, which returns to the screen that started it.
 */
package com.ui.user;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {
    final IntegrationDetailActivity activity;

    DetailBackClickListener(IntegrationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
