package com.ui.activity;

import android.content.Intent;
import android.view.View;

import com.shop.lottery.order.LotteryItem;
import com.ui.user.UserCenterActivity;

class UserShowDetailCenterListener implements View.OnClickListener {
    final UserShowDetailActivity activity;
    final LotteryItem user;

    UserShowDetailCenterListener(UserShowDetailActivity activity, LotteryItem user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserCenterActivity.class);
        // The values are read at click time from the item held since construction.
        intent.putExtra("UserCenterActivity.KEY_USER_NAME", user.winnerNick);
        intent.putExtra("UserCenterActivity.KEY_USER_AVATAR", user.winnerAvatar);
        intent.putExtra("UserCenterActivity.KEY_USER_ID", user.winnerUid);
        activity.startActivity(intent);
    }
}
