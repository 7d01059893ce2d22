/*
 * Settings click handler that shows the logout dialog, or does nothing once the activity's
 * loggedOut flag is set, so logout is not offered a second time.
 */
package com.ui.activity;

import android.view.View;

class SettingActionClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingActionClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	if (activity.loggedOut) {
    		return;
    	}
    	activity.showLogoutDialog();
    }
}
