/*
 * On click, hides the soft keyboard for MyShowTipsActivity through KeyboardUtil; the screen itself
 * stays open.
 */
package com.ui.user;

import android.view.View;

import com.util.KeyboardUtil;

class MyShowTipsHelpListener implements View.OnClickListener
{
	final MyShowTipsActivity activity;

	MyShowTipsHelpListener(MyShowTipsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		KeyboardUtil.hideKeyboard(activity);
	}
}
