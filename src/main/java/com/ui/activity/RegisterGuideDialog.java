package com.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.as.treasure.snatch.shop.R;
import com.ui.view.MessageDialog;

/**
 * Asks a guest to register. The register button runs the listener set with
 * setOnRegisterClickListener; "close", back or a tap outside close the dialog and its host screen.
 */
class RegisterGuideDialog extends MessageDialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    final Activity activity;

    RegisterGuideDialog(Activity activity, Context context) {
        super(context);
        this.activity = activity;
        setTitleRes(R.string.new_user_task);
        setMessageRes(R.string.i_want_win);
        setPositiveTextRes(R.string.quick_register_title);
        setNegativeTextRes(R.string.close);
        setNegativeListener(this);
        setOnCancelListener(this);
    }

    final void setOnRegisterClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        activity.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
