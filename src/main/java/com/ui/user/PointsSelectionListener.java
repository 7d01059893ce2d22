/*
 * Switches the detail screen to a tab. It stores the index as currentTab, picks the empty message
 * (tab 0 gets no-points, any other tab gets points-not-used) and shows that tab's cached records
 * if they exist.
 */
package com.ui.user;

import com.as.treasure.snatch.shop.R;
import com.ui.view.TabListener;

class PointsSelectionListener implements TabListener {
    final IntegrationDetailActivity activity;

    PointsSelectionListener(IntegrationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int index) {
        activity.currentTab = index;

        int msgId = activity.currentTab == 0 ? R.string.no_points_message
                : R.string.points_not_used_message;
        activity.emptyView.setMessage(msgId);

        // Skipped while the adapter is not built, the index is past the filters, or the tab has no
        // filter yet; in that case the previous rows stay on screen.
        if (activity.listAdapter != null && index < activity.pointsLists.length
                && activity.pointsLists[activity.currentTab] != null) {
            activity.listAdapter.setItems(activity.pointsLists[activity.currentTab].items);
        }
    }

    @Override
    public void onTabClicked(int index) {
    }
}
