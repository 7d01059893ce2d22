package com.ui.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.app.account.GameResult;
import com.lorsalin.shop.message.CommandUtil;

/**
 * A row of another user's buy history opens its goods through the command "2#" + game id.
 */
class UserBuyHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final UserBuyHistoryView owner;

	UserBuyHistoryItemClickListener(UserBuyHistoryView historyView) {
		owner = historyView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ShowListAdapter tags each row with its GameResult. Rows without one are ignored.
		Object tag = view.getTag();
		if (tag instanceof GameResult) {
			GameResult result = (GameResult) tag;
			CommandUtil.executeCommand(owner.getContext(), "2#" + result.gameInfo.id);
		}
	}
}
