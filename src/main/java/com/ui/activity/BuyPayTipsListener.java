package com.ui.activity;

import android.view.View;

import com.util.ActivityStarter;

/**
 * 购买支付提示监听器
 */
class BuyPayTipsListener implements View.OnClickListener {
    /**
     * Opens the pay tips screen.
     */
    final BuyActivity activity;

    BuyPayTipsListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityStarter.startActivity(activity, UserPayTipsActivity.class);
    }
}
