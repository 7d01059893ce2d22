/*
 * Finishes UserCenterActivity on any click of the view it is bound to.
 */
package com.ui.user;

import android.view.View;

class UserCenterCloseListener implements View.OnClickListener
{
	final UserCenterActivity activity;

	UserCenterCloseListener(UserCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
