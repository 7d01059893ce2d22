/*
 * Completion listener that restarts the goods load with no callback when notified, unless the
 * detail activity is already destroyed, so no load starts for a finished screen.
 */
package com.ui.activity;

import com.ui.view.CompletionListener;

class DetailScrollLoadListener implements CompletionListener {
    final LuckyItemDetailActivity activity;

    DetailScrollLoadListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        if (!activity.destroyed) {
            activity.startGoodsTask(null);
        }
    }
}
