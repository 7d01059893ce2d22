package com.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.util.AppPreferences;

/**
 * "I know" on the progress guide: closes it for good and scrolls the list back to the top.
 */
class IKnowClickListener implements View.OnClickListener {
    final LuckyItemDetailActivity activity;

    IKnowClickListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideProgressContainer.setVisibility(View.GONE);
        AppPreferences.setProgressGuideShown(activity, true);
        ((ListView) activity.listView.getRefreshableView()).scrollTo(0, 0);
    }
}
