/*
 * Runs the command of the notice that last scrolled in and records the tap. Until the first scroll
 * passes its halfway point, currentNotice is null and taps do nothing.
 */
package com.ui.view;

import android.view.View;

import com.lorsalin.shop.message.CommandUtil;
import com.util.AnalyticsEvents;
import com.util.Logger;

class NoticeClickListener implements View.OnClickListener {
	final LuckyBannerView owner;
	
	NoticeClickListener(LuckyBannerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentNotice != null) {
			CommandUtil.executeCommand(owner.getContext(), owner.currentNotice.cmd);
			Logger.log("View", "content: %s, command: %s", owner.currentNotice.text, owner.currentNotice.cmd);
			AnalyticsEvents.logRebateSuggestionAllClick(owner.getContext());
		}
	}
}
