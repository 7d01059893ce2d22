package com.ui.activity;

import android.view.View;

import com.util.AnalyticsEvents;
import com.util.ShareHelper;

class UserShowDetailShareListener implements View.OnClickListener {
    final UserShowDetailActivity activity;

    UserShowDetailShareListener(UserShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userId != null && !activity.userId.isEmpty() &&
            activity.userName != null && !activity.userName.isEmpty() &&
            activity.showId > 0L) {
            // A privacy level of 0 counts as public, and any other value does not.
            boolean isPublic = activity.privacyLevel == 0;
            ShareHelper.shareUserShow(activity, activity.userName, activity.showId, activity.imageUrl, isPublic, activity.isOwner, "UserShowDetailActivity");
            AnalyticsEvents.logShareClick(activity, "UserShowDetailActivity");
        }
    }
}
