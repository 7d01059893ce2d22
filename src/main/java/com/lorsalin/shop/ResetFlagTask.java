/*
 * Runnable that, when run, sets the activity's exitPending flag back to false.
 */
package com.lorsalin.shop;

class ResetFlagTask implements Runnable {
	final MainActivity activity;

	ResetFlagTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.exitPending = false;
	}
}
