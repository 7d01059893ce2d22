/*
 * Runs a tapped banner's command and records analytics for it. Every page view built by the pager
 * adapter shares this listener, so it finds the tapped banner through the owner's currentIndex and
 * not through the clicked view.
 */
package com.ui.view;

import android.view.View;

import com.app.account.Banner;
import com.app.account.UserStorage;
import com.lorsalin.shop.message.CommandUtil;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;

class BannerClickListener implements View.OnClickListener {
	final LuckyBannerView owner;

	BannerClickListener(LuckyBannerView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.banners != null && !owner.banners.isEmpty()) {
			// currentIndex starts at -1 until a load or an auto-advance sets it, so a tap before
			// then acts on the first banner.
			if (owner.currentIndex < 0) {
				owner.currentIndex = 0;
			}
			Banner banner = (Banner) owner.banners.get(owner.currentIndex);
			CommandUtil.executeCommand(owner.getContext(), banner.cmd);
			
			AnalyticsEvents.logBannerClick(owner.getContext(), banner.image);
			// The execute event records whether a stored user exists at the moment of the tap.
			boolean loggedIn = UserStorage.getUser(owner.getContext()) != null;
			AnalyticsEvents.logBannerExecute(owner.getContext(), banner.image, banner.cmd, loggedIn);
			MobclickAgent.onEvent(owner.getContext(), "banner:" + banner.cmd);
		}
	}
}
