/*
 * Button handler that closes the MessageDialog, opens the win detail for itemId on the activity
 * and then logs a share-dialog click event, in that order.
 */
package com.ui.user;

import android.view.View;

import com.ui.view.MessageDialog;
import com.util.AnalyticsEvents;

class DialogDeleteListener implements View.OnClickListener {
    final UserWinHistoryActivity activity;
    final MessageDialog dialog;
    final String itemId;

    DialogDeleteListener(UserWinHistoryActivity activity, MessageDialog dialog, String itemId) {
        this.activity = activity;
        this.dialog = dialog;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.showWinDetail(itemId);
        AnalyticsEvents.logShowShareDialogClick(activity);
    }
}
