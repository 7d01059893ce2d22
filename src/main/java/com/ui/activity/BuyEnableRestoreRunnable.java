package com.ui.activity;

import android.view.View;

/**
 * Re-enables the buy button after the delay.
 */
class BuyEnableRestoreRunnable implements Runnable {
    final BuyClickListener listener;
    final View view;

    BuyEnableRestoreRunnable(BuyClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
