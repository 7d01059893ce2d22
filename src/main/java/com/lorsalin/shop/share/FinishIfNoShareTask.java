/*
 * A delayed check that finishes the activity only when no credit-claim task has been started, so a
 * successful share keeps it open.
 */
package com.lorsalin.shop.share;

class FinishIfNoShareTask implements Runnable {
    final ShareActivity activity;

    FinishIfNoShareTask(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.shareTask == null) {
            activity.finish();
        }//执行了分享操作
    }
}
