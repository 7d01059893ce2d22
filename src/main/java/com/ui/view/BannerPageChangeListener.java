package com.ui.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the banner view's currentIndex on the page shown, so a click opens the banner the user
 * sees and the auto-advance goes on from there.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final LuckyBannerView owner;

	BannerPageChangeListener(LuckyBannerView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		owner.currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
