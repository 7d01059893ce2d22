package com.ui.activity;

import android.view.View;

import com.lorsalin.shop.message.CommandUtil;
import com.ui.view.MessageDialog;

/**
 * 设置退出按钮监听器
 */
class SettingExitListener implements View.OnClickListener {
    /**
     * Holds the activity it closes and the dialog it dismisses.
     */
    final SettingActivity activity;
    final MessageDialog dialog;

    SettingExitListener(SettingActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Sends the "0#" command before the dialog closes and the activity ends.
        CommandUtil.executeCommand(activity, "0#");
        dialog.dismiss();
        activity.finish();
    }
}
