package com.ui.activity;

import com.ui.view.ActionCallback;

/**
 * Only the button reloads; the empty state and retry do nothing.
 */
class UserShowDetailDialogCallback implements ActionCallback {
    final UserShowDetailActivity activity;

    UserShowDetailDialogCallback(UserShowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
    }

    @Override
    public void onButtonClick() {
        activity.reload();
    }

    @Override
    public void onRetry() {
    }
}
