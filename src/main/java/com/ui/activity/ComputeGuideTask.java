package com.ui.activity;

import android.view.View;

/**
 * Runs after the list has scrolled for the compute guide: lines the guide's window up with the
 * header's result button and shows the guide.
 */
class ComputeGuideTask implements Runnable {
    final LuckyItemDetailActivity activity;

    ComputeGuideTask(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        GuideScrollTask.placeTarget(activity.rootView, null, activity.computeGuideTarget, activity.resultButton);
        activity.computeGuideContainer.setVisibility(View.VISIBLE);
    }
}
