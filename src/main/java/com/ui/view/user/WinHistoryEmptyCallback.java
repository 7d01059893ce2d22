/*
 * Empty-view actions for WinHistoryView: it sets an HTML-formatted empty message, button text and
 * icon, reloads page 1 on retry, and sends the fixed command "0#" through CommandUtil when the
 * button is clicked.
 */
package com.ui.view.user;

import android.content.Context;
import android.text.Html;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.message.CommandUtil;
import com.ui.view.ActionCallback;

class WinHistoryEmptyCallback implements ActionCallback {
	final WinHistoryView owner;

	WinHistoryEmptyCallback(WinHistoryView historyView) {
		owner = historyView;
	}

	@Override
	public void onShowEmpty() {
		Context context = owner.getContext();
		// Without a context the empty view is left as it is.
		if (context != null) {
			owner.emptyView.setMessage(Html.fromHtml(context.getString(R.string.win_hisory_empty)));
			owner.emptyView.setButtonText(R.string.buy_quickly);
			owner.emptyView.setIcon(R.drawable.my_win_history_empty_icon);
		}
	}

	@Override
	public void onRetry() {
		owner.loadPage(1);
	}

	@Override
	public void onButtonClick() {
		CommandUtil.executeCommand(owner.getContext(), new StringBuilder("0").append("#").toString());
	}
}
