package com.ui.activity;

import android.content.DialogInterface;

/**
 * A cancelled (back-pressed) dialog closes the dialog screen too.
 */
class ParticipateDismissListener implements DialogInterface.OnCancelListener {
    final DialogActivity activity;

    ParticipateDismissListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
