package com.ui.activity;

import com.ui.view.ActionCallback;

/**
 * Only confirm reloads; prepare and dismiss do nothing.
 */
class UserShowDetailDialogCallback implements ActionCallback {
    final UserShowDetailActivity activity;

    UserShowDetailDialogCallback(UserShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onConfirm() {
        activity.reload();
    }

    @Override
    public void onDismiss() {
    }
}
