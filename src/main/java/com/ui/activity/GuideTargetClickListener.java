package com.ui.activity;

import android.view.View;

import com.util.AppPreferences;

/**
 * A tap on the window of the compute guide closes it for good and presses the result button
 * under it.
 */
class GuideTargetClickListener implements View.OnClickListener {
    final LuckyItemDetailActivity activity;

    GuideTargetClickListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.computeGuideContainer.setVisibility(View.GONE);
        AppPreferences.setComputeGuideShown(activity, true);
        if (activity.resultButton != null) {
            activity.resultButton.performClick();
        }
    }
}
