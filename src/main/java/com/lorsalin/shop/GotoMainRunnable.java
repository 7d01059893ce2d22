/*
 * Runnable posted by LoadingActivity.scheduleMainJump that calls gotoMain when its delay expires.
 */
package com.lorsalin.shop;

class GotoMainRunnable implements Runnable {
    final LoadingActivity activity;

    GotoMainRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gotoMain();
    }
}
