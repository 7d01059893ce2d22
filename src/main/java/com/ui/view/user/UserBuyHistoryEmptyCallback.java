package com.ui.view.user;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.message.CommandUtil;
import com.ui.view.ActionCallback;

/**
 * Empty view of a user's buy history. Retry reloads page 1, and the button runs the command "0#".
 */
class UserBuyHistoryEmptyCallback implements ActionCallback {
	final UserBuyHistoryView owner;

	UserBuyHistoryEmptyCallback(UserBuyHistoryView historyView) {
		owner = historyView;
	}

	@Override
	public void onShowEmpty() {
		owner.emptyView.setMessage(R.string.buy_hisory_empty);
		owner.emptyView.setButtonText(R.string.buy_quickly);
		owner.emptyView.setIcon(R.drawable.my_activitys_empty_icon);
	}

	@Override
	public void onRetry() {
		owner.loadPage(1);
	}

	@Override
	public void onButtonClick() {
		CommandUtil.executeCommand(owner.getContext(), "0#");
	}
}
