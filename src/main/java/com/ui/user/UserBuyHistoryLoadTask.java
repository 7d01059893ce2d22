/*
 * Loads one page of the user's buy history for a given tab and merges it into that tab's state.
 * The constructor marks the tab as loading. The background step fetches records with the session's
 * user id and token. handleResult then appends or replaces the tab's items and clears the loading
 * flag. Only if that tab is still the one shown does it push the items to the adapter, clear
 * needRefresh and end the pull-to-refresh animation. A load for a tab the user has left updates
 * only that tab's data.
 */
package com.ui.user;

import android.text.TextUtils;
import android.view.View;

import com.app.account.BaseTask;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ServerDataManager;
import com.util.NetworkUtil;

import java.util.List;

class UserBuyHistoryLoadTask extends BaseTask
{
	final UserBuyHistoryActivity activity;
	private List results;
	private UserBuyHistoryTab tab;

	public UserBuyHistoryLoadTask(UserBuyHistoryActivity activity,
			UserBuyHistoryTab tab)
	{
		super(activity, tab.needRefresh, null);
		this.activity = activity;
		this.tab = tab;
		// Set before the task runs, so others can see a load is under way; handleResult clears it.
		this.tab.loading = true;
	}

	protected ApiResponse queryHistory(Void... params)
	{
		ApiResponse result = null;
		Session account = UserStorage.getSession(activity);
		// Without a session, or with an empty id or token, the result stays null and handleResult
		// takes the failure path.
		if (account != null)
		{
			String userId = account.getUserId();
			String token = account.getToken();
			if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token))
			{
				results = ServerDataManager.getInstance().loadMyActivities(tab,
						userId, token);
				// Any returned list counts as success, because status 0 is set here rather than
				// read from the server.
				result = new ApiResponse();
				result.data = results;
				result.status = 0;
			}
		}
		return result;
	}

	@Override
	protected void handleResult(ApiResponse result)
	{
		super.handleResult(result);
		activity.emptyView.hideLoading();
		if (result != null && result.isSuccess())
		{
			if (tab.appending)
			{
				tab.items.addAll(results);
			}
			else
			{
				// Empties the old list object before the tab switches to the new page's list.
				tab.items.clear();
				tab.items = results;
			}
			// When a page comes back empty, totalCount records the total so far.
			if (results.isEmpty())
			{
				tab.totalCount = tab.items.size();
			}
		}
		else if (result != null && result.isUnauthorized())
		{
			UserManager.verifyToken(activity);
		}
		else if (activity.emptyView.getVisibility() != View.VISIBLE
				&& !NetworkUtil.isNetworkAvailable(activity)
				&& tab != activity.recordLists[activity.currentTab])
		{
			NetworkUtil.showNetworkError(activity);
		}
		activity.updateFooterVisibility();
		// Cleared before the adapter update, whichever branch ran above.
		tab.loading = false;
		if (tab == activity.recordLists[activity.currentTab])
		{
			activity.recordAdapter.setItems(tab.items);
			activity.recordAdapter.notifyDataSetChanged();
			if (activity.emptyView.getVisibility() != View.VISIBLE
					&& !NetworkUtil.isNetworkAvailable(activity))
				NetworkUtil.showNetworkError(activity);
			tab.needRefresh = false;
			if (activity.recordListView != null)
			{
				activity.recordListView.onRefreshComplete();
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return queryHistory();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleResult((ApiResponse) result);
	}

	@Override
	protected void onPreExecute()
	{
		activity.emptyView.showLoading();
	}
}
