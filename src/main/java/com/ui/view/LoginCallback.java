/*
 * Handles UserInfoView callbacks for the detail view: a login request opens LoginActivity, and a
 * detail click does nothing.
 */
package com.ui.view;

import com.ui.user.LoginActivity;
import com.util.ActivityStarter;

class LoginCallback implements UserInfoListener {
    final LuckyItemDetailView owner;

    LoginCallback(LuckyItemDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginRequired() {
      ActivityStarter.startActivity(owner.getContext(), LoginActivity.class);
    }

    @Override
    public void onDetailClick() {

    }
}
