/*
 * Leaves the tips screen for ShowPrizeActivity, passing the activity's goodsId, goodsTerm and
 * showDetail as extras under string keys.
 */
package com.ui.user;

import android.content.Intent;
import android.view.View;

import com.ui.activity.ShowPrizeActivity;

class MyShowTipsPrizeListener implements View.OnClickListener
{
	final MyShowTipsActivity activity;

	MyShowTipsPrizeListener(MyShowTipsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, ShowPrizeActivity.class);
		intent.putExtra("ShowPrizeActivity.KEY_GOODS_ID", activity.goodsId);
		intent.putExtra("ShowPrizeActivity.KEY_GOODS_TERM", activity.goodsTerm);
		intent.putExtra("ShowPrizeActivity.KEY_SHOW_DETAIL", activity.showDetail);
		activity.startActivity(intent);
		// Finishing after starting removes the tips screen, so going back from the prize screen
		// does not return to it.
		activity.finish();
	}
}
