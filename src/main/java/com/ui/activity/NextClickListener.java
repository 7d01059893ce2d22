package com.ui.activity;

import android.view.View;

/**
 * "Next" on the progress guide: step two, which points at the progress text instead of the bar.
 */
class NextClickListener implements View.OnClickListener {
    final LuckyItemDetailActivity activity;

    NextClickListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideStep1Top.setVisibility(View.GONE);
        activity.guideStep1Bottom.setVisibility(View.GONE);
        activity.guideStep2Top.setVisibility(View.VISIBLE);
        activity.guideStep2Bottom.setVisibility(View.VISIBLE);
        if (activity.progressTextLayout != null) {
            GuideScrollTask.placeTarget(activity.rootView, activity.guideStep2Top, activity.guideTarget,
                    activity.progressTextLayout);
        }
        // The last step has no next one.
        v.setVisibility(View.GONE);
    }
}
