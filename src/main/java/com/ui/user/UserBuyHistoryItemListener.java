/*
 * Opens the detail page for a tapped buy-history row, using the GameResult stored as that row's
 * tag.
 */
package com.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.account.GameResult;
import com.app.account.Lottery;
import com.ui.activity.LuckyItemDetailActivity;
import com.ui.view.BottomHintView;

class UserBuyHistoryItemListener implements AdapterView.OnItemClickListener
{
	final UserBuyHistoryActivity activity;

	UserBuyHistoryItemListener(UserBuyHistoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Taps on a BottomHintView are ignored; only other rows are cast to their GameResult tag.
		if (!(view instanceof BottomHintView))
        {
            Intent intent = new Intent(activity, LuckyItemDetailActivity.class);
            GameResult result = (GameResult)view.getTag();
            // Only the game id is copied into a new Lottery, and that object is all the detail
            // screen receives.
            Lottery lottery = new Lottery();
            lottery.id = result.gameInfo.id;
            intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);
            activity.startActivity(intent);
        }
	}
}
