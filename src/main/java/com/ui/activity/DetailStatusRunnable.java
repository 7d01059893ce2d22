/*
 * Delayed step of DetailLoadTask that reads the status from the activity's extras and shows the
 * first guide for status 1 or the compute guide for status 4; any other status shows nothing.
 */
package com.ui.activity;

class DetailStatusRunnable implements Runnable {
    final DetailLoadTask task;

    DetailStatusRunnable(DetailLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
    	int scene = task.activity.extras.getInt("status");
        if (scene == 1) {
            task.activity.showGuideOne();
        } else if (scene == 4) {
            task.activity.showComputeGuide();
        }
    }
}
