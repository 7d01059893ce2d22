/*
 * Click handler that opens the user center for the user in its owner's detail. It reads the id,
 * name and avatar at click time, so later changes to that detail are picked up, and uses the same
 * extra keys as the winner view's user-area handler.
 */
package com.ui.view;

import android.content.Intent;
import android.view.View;

import com.ui.user.UserCenterActivity;

class UserClickListener implements View.OnClickListener {
    final Credentials owner;

    UserClickListener(Credentials owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String userId = owner.detail.user.id;
        String userName = owner.detail.user.name;
        String userAvatar = owner.detail.user.avatar;
        Intent intent = new Intent(owner.getContext(), UserCenterActivity.class);
        intent.putExtra("UserCenterActivity.KEY_USER_NAME", userName);
        intent.putExtra("UserCenterActivity.KEY_USER_AVATAR", userAvatar);
        intent.putExtra("UserCenterActivity.KEY_USER_ID", userId);
        owner.getContext().startActivity(intent);
    }
}
