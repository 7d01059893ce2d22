/*
 * Fetches the public profile for the activity's userId in the background and shows its level and
 * level icon in the profile view. On success, result.data is cast to LevelInfo2. A failed or null
 * response leaves the view unchanged.
 */
package com.ui.user;

import android.os.AsyncTask;

import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.lorsalin.shop.level.LevelInfo2;

class UserCenterLoadTask extends AsyncTask<Void, Void, ApiResponse>
{
	final UserCenterActivity activity;

	UserCenterLoadTask(UserCenterActivity activity)
	{
		this.activity = activity;
	}

	protected ApiResponse fetchLevel(Void... params)
	{
		return ShopApi.fetchPublicProfile(activity.userId);
	}

	protected void applyLevel(ApiResponse result)
	{
		if (result != null && result.isSuccess())
		{
			LevelInfo2 levelInfo = (LevelInfo2)result.data;
			activity.profileView.setLevel(levelInfo.level, levelInfo.levelIcon, null);
		}
	}

	@Override
	protected ApiResponse doInBackground(Void... params)
	{
		return fetchLevel(params);
	}

	@Override
	protected void onPostExecute(ApiResponse result)
	{
		applyLevel(result);
	}

	@Override
	protected void onPreExecute()
	{
	}
}
