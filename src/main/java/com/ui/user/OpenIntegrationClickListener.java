/*
 * Logs an earn-points click event, then opens IntegrationActivity from HowToEarnPointsActivity
 * without finishing the current screen.
 */
package com.ui.user;

import android.content.Intent;
import android.view.View;

import com.ui.activity.IntegrationActivity;
import com.util.AnalyticsEvents;

class OpenIntegrationClickListener implements View.OnClickListener {
    final HowToEarnPointsActivity activity;

    OpenIntegrationClickListener(HowToEarnPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.logEarnPointsClick(activity);
        Intent intent = new Intent(activity, IntegrationActivity.class);
        activity.startActivity(intent);
    }
}
