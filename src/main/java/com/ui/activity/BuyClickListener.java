package com.ui.activity;

import android.os.Handler;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BuyClickListener implements View.OnClickListener {
    final BuyActivity activity;

    BuyClickListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        activity.pay();
        // 防止快速连续点击
        Handler handler = new Handler();
        // The Handler binds to the calling thread's looper, and the runnable re-enables v after
        // 1000 ms.
        handler.postDelayed(new BuyEnableRestoreRunnable(this, v), 1000L);
        MobclickAgent.onEvent(activity, "BuyActivity_Click_Buy");
    }
}
