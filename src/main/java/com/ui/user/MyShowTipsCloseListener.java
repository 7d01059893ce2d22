/*
 * Closes the tips screen by finishing MyShowTipsActivity on any click of the bound view.
 */
package com.ui.user;

import android.view.View;

class MyShowTipsCloseListener implements View.OnClickListener
{
	final MyShowTipsActivity activity;

	MyShowTipsCloseListener(MyShowTipsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
