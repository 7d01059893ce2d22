/*
 * Handles the buy button. It disables the button, submits the order, re-enables it one second
 * later through BuyButtonEnableRunnable on a new Handler, and logs an analytics event.
 */
package com.ui.activity;

import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CartPayBuyClickListener implements View.OnClickListener {
    final CartPayActivity activity;

    CartPayBuyClickListener( CartPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Disabling first stops a second tap from submitting again within the one-second window.
        view.setEnabled(false);
        activity.submitOrder();
        Handler handler = new Handler();
        BuyButtonEnableRunnable buttonEnableRunnable = new BuyButtonEnableRunnable( this, view);
        handler.postDelayed(buttonEnableRunnable, 1000L);
        MobclickAgent.onEvent(activity, "BuyActivity_Click_Buy");
    }

}
