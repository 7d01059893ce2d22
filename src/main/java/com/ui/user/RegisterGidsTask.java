/*
 * Fetches two ids for the signed-in user in the background. When exactly two come back, it opens
 * RegisterSuccessActiviy with them.
 */
package com.ui.user;

import android.content.Intent;
import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class RegisterGidsTask extends AsyncTask<Void, Void, ApiResponse>
{
	final RegisterActivity activity;

	RegisterGidsTask(RegisterActivity activity)
	{
		this.activity = activity;
	}

	protected ApiResponse fetchGids(Void... params)
	{
		Session session = UserStorage.getSession(activity);
		// Without a stored session nothing is requested, and the null result makes onGidsLoaded do
		// nothing.
		if (session == null)
			return null;
		return ShopApi.fetchIds(session.getUserId(), session.getToken());
	}

	protected void onGidsLoaded(ApiResponse result)
	{
		if (result != null && result.isSuccess())
		{
			int[] gids = (int[])result.data;
			// Index 0 is sent as hot_gid and index 1 as easy_gid. Any other length, or a failed
			// call, starts nothing.
			if (gids != null && gids.length == 2)
			{
				Intent intent = new Intent(activity, RegisterSuccessActiviy.class);
				intent.putExtra("hot_gid", gids[0]);
				intent.putExtra("easy_gid", gids[1]);
				activity.startActivity(intent);
			}
		}
	}

	@Override
	protected ApiResponse doInBackground(Void... params)
	{
		return fetchGids(params);
	}

	@Override
	protected void onPostExecute(ApiResponse result)
	{
		onGidsLoaded(result);
	}
}
