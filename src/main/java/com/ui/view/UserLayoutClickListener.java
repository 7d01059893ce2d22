/*
 * Click handler created on each bind of the winner view. It keeps the name, avatar URL and user id
 * given at construction and, on click, starts the user center with them under three literal string
 * extra keys, which the receiving activity must read unchanged.
 */
package com.ui.view;

import android.content.Intent;
import android.view.View;

import com.ui.user.UserCenterActivity;

class UserLayoutClickListener implements View.OnClickListener {
    final GoodsDetailWinnerView winnerView;
    final String userName;
    final String avatarUrl;
    final String userId;

    UserLayoutClickListener(GoodsDetailWinnerView winnerView, String userName, String avatarUrl,
            String userId) {
        this.winnerView = winnerView;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(winnerView.getContext(), UserCenterActivity.class);
        intent.putExtra("UserCenterActivity.KEY_USER_NAME", userName);
        intent.putExtra("UserCenterActivity.KEY_USER_AVATAR", avatarUrl);
        intent.putExtra("UserCenterActivity.KEY_USER_ID", userId);
        winnerView.getContext().startActivity(intent);
    }
}
