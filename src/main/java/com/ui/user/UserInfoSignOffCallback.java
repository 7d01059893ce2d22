/*
 * When the sign-off call succeeds, ends the analytics profile session and closes UserInfoActivity.
 * A failure does nothing, so the screen stays open.
 */
package com.ui.user;

import com.app.account.ResultCallback;
import com.data.repository.ApiResponse;
import com.umeng.analytics.MobclickAgent;

class UserInfoSignOffCallback implements ResultCallback
{
	final UserInfoActivity activity;

	UserInfoSignOffCallback(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(ApiResponse result)
	{
		MobclickAgent.onProfileSignOff();
		activity.finish();
	}

	@Override
	public void onFailure(ApiResponse result)
	{
	}
}
