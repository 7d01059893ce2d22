package com.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.util.AppPreferences;

/**
 * A tap outside the window of the compute guide closes it for good.
 */
class GuideComputeClickListener implements View.OnClickListener {
    final LuckyItemDetailActivity activity;

    GuideComputeClickListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.computeGuideContainer.setVisibility(View.GONE);
        AppPreferences.setComputeGuideShown(activity, true);
        ((ListView) activity.listView.getRefreshableView()).scrollTo(0, 0);
    }
}
