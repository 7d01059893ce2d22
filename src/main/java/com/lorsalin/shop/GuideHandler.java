/*
 * Drives the guide pager on the main looper: arg1 names the page to show, and the next page is
 * queued 3000 ms later as message 1.
 */
package com.lorsalin.shop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.util.AppPreferences;

class GuideHandler extends Handler {
    final LoadingActivity activity;

    GuideHandler(LoadingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.pager != null) {
            if (msg.arg1 < activity.pagerAdapter.getCount()) {
                activity.pager.setCurrentItem(msg.arg1, true);
                Message m = this.obtainMessage(1);
                m.arg1 = msg.arg1 + 1;
                this.sendMessageDelayed(m, 3000L);
            } else {
                // With four pages, arg1 of 4 ends the chain: the main screen is opened at once and
                // the guide is marked as shown.
                activity.scheduleMainJump(0L);
                AppPreferences.markSplashShown(activity);
            }
        }
    }
}
