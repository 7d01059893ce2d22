/*
 * Switches the buy-history list to another tab's stored items without loading anything.
 * Reselecting the current tab does nothing. The list shows whatever that tab already holds, which
 * may be empty, and the footer visibility is recomputed for it.
 */
package com.ui.user;

import com.ui.view.TabListener;

class UserBuyHistoryTabListener implements TabListener
{
	final UserBuyHistoryActivity activity;

	UserBuyHistoryTabListener(UserBuyHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTabChanged(int index)
	{
		if (index != activity.currentTab)
		{
			activity.currentTab = index;
			UserBuyHistoryTab list = activity.recordLists[activity.currentTab];
			activity.recordAdapter.setItems(list.items);
			activity.recordAdapter.notifyDataSetChanged();
			activity.updateFooterVisibility();
		}
	}

	@Override
	public void onTabClicked(int index)
	{
	}
}
