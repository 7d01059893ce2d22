package com.ui.activity;

import android.content.Intent;
import android.view.View;

import com.app.account.Lottery;
import com.shop.lottery.order.LotteryItem;

class UserShowDetailItemListener implements View.OnClickListener {
    final UserShowDetailActivity activity;
    final LotteryItem user;

    UserShowDetailItemListener(UserShowDetailActivity activity, LotteryItem user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LuckyItemDetailActivity.class);
        Lottery lottery = new Lottery();
        // Only the id is set; for example, an activityId of 42 becomes "42".
        lottery.id = String.valueOf(user.activityId);
        intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);
        activity.startActivity(intent);
    }
}
