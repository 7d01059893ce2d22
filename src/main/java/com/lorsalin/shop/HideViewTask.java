/*
 * Runnable that, when run, hides the activity's top frame with GONE so it no longer takes up
 * layout space.
 */
package com.lorsalin.shop;

import android.view.View;

class HideViewTask implements Runnable {
	final MainActivity activity;

	HideViewTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.topFrame.setVisibility(View.GONE);
	}
}
