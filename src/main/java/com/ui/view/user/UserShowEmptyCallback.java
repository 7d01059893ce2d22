/*
 * Empty-view actions for UserShowListView: it sets the empty message, button text and icon,
 * reloads page 1 on retry, and sends the fixed command string "0#" through CommandUtil when the
 * button is clicked.
 */
package com.ui.view.user;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.message.CommandUtil;
import com.ui.view.ActionCallback;

class UserShowEmptyCallback implements ActionCallback {
    final UserShowListView owner;

    UserShowEmptyCallback(UserShowListView showListView) {
        owner = showListView;
    }

    @Override
    public void onShowEmpty() {
        owner.emptyView.setMessage(R.string.order_list_empty);
        owner.emptyView.setButtonText(R.string.buy_quickly);
        owner.emptyView.setIcon(R.drawable.my_camera_empty_icon);
    }

    @Override
    public void onRetry() {
        owner.loadPage(1);
    }

    @Override
    public void onButtonClick() {
        CommandUtil.executeCommand(owner.getContext(), new StringBuilder("0").append("#").toString());
    }
}
