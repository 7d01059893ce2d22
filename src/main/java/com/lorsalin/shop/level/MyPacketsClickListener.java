/*
 * Click handler for a MessageDialog raised from MyLevelActivity: it dismisses that dialog first
 * and then opens MyPacketsActivity from the level activity, which this handler does not finish.
 */
package com.lorsalin.shop.level;

import android.view.View;

import com.ui.view.MessageDialog;
import com.ui.view.user.MyPacketsActivity;
import com.util.ActivityStarter;

class MyPacketsClickListener implements View.OnClickListener {
    final MyLevelActivity activity;
    final MessageDialog dialog;

    MyPacketsClickListener(MyLevelActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ActivityStarter.startActivity(activity, MyPacketsActivity.class);
    }
}
