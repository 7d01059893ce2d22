package com.ui.activity;

/**
 * Lets the refresh run later from a post.
 */
class UserShowDetailRefreshRunnable implements Runnable {
    final UserShowDetailActivity activity;

    UserShowDetailRefreshRunnable(UserShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
