/*
 * Re-enables a view when run. CartPayBuyClickListener posts it one second after disabling the buy
 * button, so the button takes clicks again.
 */
package com.ui.activity;

import android.view.View;

class BuyButtonEnableRunnable implements Runnable {
    final CartPayBuyClickListener listener;
    final View view;

    BuyButtonEnableRunnable( CartPayBuyClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
    }
}
