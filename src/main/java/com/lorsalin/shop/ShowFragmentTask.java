/*
 * Runnable that finds the fragment tagged "255" in the activity's support fragment manager and, if
 * it is a LuckyListFragment, selects the tab whose id is the stored index. It does nothing when no
 * such fragment exists.
 */
package com.lorsalin.shop;

import android.support.v4.app.Fragment;

import com.ui.discover.LuckyListFragment;

class ShowFragmentTask implements Runnable {
	final MainActivity activity;
	final int index;

	ShowFragmentTask(MainActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public void run() {

		Fragment fragment = this.activity.getSupportFragmentManager()
				.findFragmentByTag("255");
		if (fragment instanceof LuckyListFragment) {
			((LuckyListFragment) fragment).selectTabById(index);
		}

	}
}
