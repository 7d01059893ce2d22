/*
 * Drives the empty view of the buy-history screen. It fills in the empty text, action text and
 * icon, retries a load, and sends the action button to MainActivity with extra_index 255.
 */
package com.ui.user;

import android.content.Intent;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.MainActivity;
import com.ui.view.ActionCallback;

class UserBuyHistoryEmptyListener implements ActionCallback
{
	final UserBuyHistoryActivity activity;

	UserBuyHistoryEmptyListener(UserBuyHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onShowEmpty()
	{
		activity.emptyView.setEmptyText(R.string.buy_hisory_empty);
		activity.emptyView.setActionText(R.string.buy_quickly);
		activity.emptyView.setEmptyIcon(R.drawable.my_activitys_empty_icon);
	}

	@Override
	public void onRetry()
	{
		// Uses the same arguments as a pull-down refresh in UserBuyHistoryRefreshListener.
		activity.loadRecords(false, true);
	}

	@Override
	public void onButtonClick()
	{
	    Intent intent = new Intent(activity, MainActivity.class);
	    intent.putExtra("extra_index", 255);
	    activity.startActivity(intent);
	}
}
