/*
 * Close-icon handler that dismisses the buy-count dialog without touching the count or starting a
 * purchase.
 */
package com.ui.activity;

import android.view.View;

class BuyDialogCloseListener implements View.OnClickListener {
    final BuyCountDialog dialog;

    BuyDialogCloseListener(BuyCountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
