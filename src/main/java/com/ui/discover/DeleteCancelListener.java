/*
 * Keep button of the cart delete dialog: it closes the dialog and leaves the cart and its
 * selection untouched.
 */
package com.ui.discover;

import android.view.View;

import com.ui.view.MessageDialog;

class DeleteCancelListener implements View.OnClickListener {

    final CartFragment fragment;
    final MessageDialog dialog;

    DeleteCancelListener(CartFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
