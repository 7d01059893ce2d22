/*
 * Each click starts a new CheckNumberLoadTask, using the activity's activityId and orderId as they
 * are at click time.
 */
package com.ui.user;

import android.view.View;

class CheckNumberClickListener implements View.OnClickListener
{
	final CheckNumberActivity activity;

	CheckNumberClickListener(CheckNumberActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		new CheckNumberLoadTask(activity, activity.activityId, activity.orderId)
				.execute(new Void[0]);
	}
}
