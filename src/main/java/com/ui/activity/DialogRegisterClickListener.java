/*
 * Register prompt button handler. It dismisses the guide dialog, finishes DialogActivity, logs a
 * click event, opens RegisterActivity and logs a second event through AnalyticsEvents.
 */
package com.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ui.user.RegisterActivity;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;

class DialogRegisterClickListener implements View.OnClickListener {
	final DialogActivity activity;
	final RegisterGuideDialog dialog;
	
	DialogRegisterClickListener(DialogActivity activity, RegisterGuideDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
		MobclickAgent.onEvent(activity, "Guide_Register_Click");
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
		AnalyticsEvents.logRegisterTipsDialogOpen(activity);
	}
}
