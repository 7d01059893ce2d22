/*
 * Runnable posted by LoadingActivity's scheduleGuide that calls showGuidePages once its delay has
 * passed.
 */
package com.lorsalin.shop;

class ShowGuideRunnable implements Runnable {
    final LoadingActivity activity;

    ShowGuideRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showGuidePages();
    }
}
