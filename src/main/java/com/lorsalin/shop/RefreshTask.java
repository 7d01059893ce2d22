/*
 * Runnable that, when run, calls showDialog on the given activity.
 */
package com.lorsalin.shop;

class RefreshTask implements Runnable {
	final MainActivity activity;

	RefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.showDialog();
	}
}
