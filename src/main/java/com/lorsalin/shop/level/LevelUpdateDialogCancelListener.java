/*
 * On cancel, dismisses the level-up dialog and finishes the activity that owns it, so backing out
 * ends the same way as the close button.
 */
package com.lorsalin.shop.level;

import android.content.DialogInterface;

class LevelUpdateDialogCancelListener implements DialogInterface.OnCancelListener {
    final LevelUpdateDialog dialog;

    LevelUpdateDialogCancelListener(LevelUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
        dialog.activity.finish();
    }
}
