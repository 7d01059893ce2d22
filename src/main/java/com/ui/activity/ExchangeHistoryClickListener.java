package com.ui.activity;

import android.view.View;

import com.ui.user.IntegrationDetailActivity;
import com.ui.view.MessageDialog;
import com.util.ActivityStarter;

/**
 * The history button on the exchange result: closes the dialog and opens the points history.
 */
class ExchangeHistoryClickListener implements View.OnClickListener {
    final IntegrationActivity activity;
    final MessageDialog dialog;

    ExchangeHistoryClickListener(IntegrationActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ActivityStarter.startActivity(activity, IntegrationDetailActivity.class);
    }
}
