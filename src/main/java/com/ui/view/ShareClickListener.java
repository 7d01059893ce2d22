/*
 * Share button handler that delegates to the owner's openShare, which ignores clicks before bind.
 */
package com.ui.view;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final LuckyItemDetailView owner;

    ShareClickListener(LuckyItemDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openShare();
    }
}
