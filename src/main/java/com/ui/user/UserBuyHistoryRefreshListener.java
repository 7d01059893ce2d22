/*
 * Maps the list's pull gestures to loads. Pulling down calls loadRecords with false as the first
 * argument and pulling up with true; both pass true as the second.
 */
package com.ui.user;

import com.pulltorefresh.OnRefreshListener2;
import com.pulltorefresh.PullToRefreshBase;

class UserBuyHistoryRefreshListener implements OnRefreshListener2
{
	final UserBuyHistoryActivity activity;

	UserBuyHistoryRefreshListener(UserBuyHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		activity.loadRecords(false, true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		activity.loadRecords(true, true);
	}
}
