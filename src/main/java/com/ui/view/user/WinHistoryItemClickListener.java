/*
 * Opens the game of a tapped win-history row by sending CommandUtil the command "2#" followed by
 * the game id, for example "2#57" for id 57; rows without a GameResult tag are ignored.
 */
package com.ui.view.user;

import android.view.View;
import android.widget.AdapterView;

import com.app.account.GameResult;
import com.lorsalin.shop.message.CommandUtil;

class WinHistoryItemClickListener implements AdapterView.OnItemClickListener {
	final WinHistoryView owner;

	WinHistoryItemClickListener(WinHistoryView historyView) {
		owner = historyView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GameResult result = (GameResult) view.getTag();
		if (result != null) {
			StringBuilder builder = new StringBuilder();
			builder.append('2');
			builder.append('#');
			builder.append(result.gameInfo.id);
			CommandUtil.executeCommand(owner.getContext(), builder.toString());
		}
	}
}
