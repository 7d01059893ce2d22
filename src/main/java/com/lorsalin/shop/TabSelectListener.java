/*
 * Handles tab clicks: a tab other than the current one is highlighted in the title bar and then
 * shown, and a click on the current tab is ignored.
 */
package com.lorsalin.shop;

import com.ui.view.TabClickListener2;

class TabSelectListener implements TabClickListener2 {
	final MainActivity activity;

	TabSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onTabClick(int index) {
		if (index != this.activity.currentIndex) {

			this.activity.titleBar.setSelect(index);

			this.activity.switchToTab(index);
		}
	}
}
