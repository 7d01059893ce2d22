package com.ui.activity;

import android.view.View;

import com.ui.view.MessageDialog;

/**
 * 设置确认按钮监听器
 */
class SettingConfirmListener implements View.OnClickListener {
    /**
     * Holds the activity so the click can start login observation on it.
     */
    final SettingActivity activity;
    final MessageDialog dialog;

    SettingConfirmListener(SettingActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Login observation starts before the dialog is dismissed.
        activity.observeLogin();
        dialog.dismiss();
    }
}
