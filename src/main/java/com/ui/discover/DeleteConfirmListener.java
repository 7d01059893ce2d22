/*
 * Delete button of the cart delete dialog: it removes the checked items through
 * CartFragment.deleteSelected, then closes the dialog.
 */
package com.ui.discover;

import android.view.View;

import com.ui.view.MessageDialog;

class DeleteConfirmListener implements View.OnClickListener {

    final CartFragment fragment;
    final MessageDialog dialog;

    DeleteConfirmListener(CartFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Deletion runs first, so the list has already redrawn when the dialog closes.
        fragment.deleteSelected();
        dialog.dismiss();
    }
}
