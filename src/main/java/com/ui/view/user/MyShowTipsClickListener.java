/*
 * Handles taps on the tips line of MyShowHistoryView: it opens MyShowTipsActivity and then logs
 * the banner click as an analytics event.
 */
package com.ui.view.user;

import android.view.View;

import com.ui.user.MyShowTipsActivity;
import com.util.ActivityStarter;
import com.util.AnalyticsEvents;

class MyShowTipsClickListener implements View.OnClickListener {
	final MyShowHistoryView view;
	
	MyShowTipsClickListener(MyShowHistoryView view) {
		this.view = view;
	}

	@Override
	public void onClick(View arg0) {
		ActivityStarter.startActivity(view.getContext(), MyShowTipsActivity.class);
		AnalyticsEvents.logMyshowBannerTipsClick(view.getContext());
	}
	
}
