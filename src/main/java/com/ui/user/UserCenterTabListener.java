/*
 * Stores each newly selected tab index in UserCenterActivity and shows that tab. Plain tab clicks
 * do nothing.
 */
package com.ui.user;

import com.ui.view.TabListener;

class UserCenterTabListener implements TabListener
{
	final UserCenterActivity activity;

	UserCenterTabListener(UserCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTabChanged(int index)
	{
		activity.selectedTab = index;
		activity.showTab(activity.selectedTab);
	}

	@Override
	public void onTabClicked(int index)
	{
	}
}
