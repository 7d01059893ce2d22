/*
 * Opens UserNumberListActivity with the owner's goodsInfo, read at click time so the latest
 * setData value is passed.
 */
package com.ui.view;

import android.view.View;

import com.ui.activity.UserNumberListActivity;
import com.util.ActivityStarter;

class OpenNumberListListener implements View.OnClickListener {

	final UserInfoView owner;

	OpenNumberListListener(UserInfoView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		ActivityStarter.startActivityWithExtra(owner.getContext(), UserNumberListActivity.class, owner.goodsInfo);

	}
}
