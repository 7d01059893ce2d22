/*
 * Row view for UserBuyHistoryView, built by ShowListAdapter on top of BuyHistoryItemView; it keeps
 * its owner and adds no setup of its own.
 */
package com.ui.view.user;

import android.content.Context;

import com.ui.view.BuyHistoryItemView;

class ShowItemView extends BuyHistoryItemView {
	final UserBuyHistoryView owner;
	public ShowItemView(UserBuyHistoryView historyView, Context context) {
	    super(context);
	    owner =  historyView;
	    initView(context);
	}
	private void initView(Context context) {
	}
}
