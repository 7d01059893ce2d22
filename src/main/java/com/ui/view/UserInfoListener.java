package com.ui.view;

/**
 * Clicks from UserInfoView: the login prompt and the bought-numbers area.
 */
public interface UserInfoListener {
    void onLoginRequired();

    void onDetailClick();
}
