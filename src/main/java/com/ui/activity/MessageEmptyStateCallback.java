package com.ui.activity;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

/**
 * Empty-state callback for the message screen that sets the no-message text, the reload button
 * label and the icon, and reloads the messages through loadMessages on both retry and button
 * click.
 */
class MessageEmptyStateCallback implements ActionCallback {
    final MessageActivity activity;

    MessageEmptyStateCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        activity.emptyView.setMessage(R.string.no_message);
        activity.emptyView.setButtonText(R.string.reload_quickly);
        activity.emptyView.setIcon(R.drawable.no_message);
    }

    @Override
    public void onRetry() {
        activity.loadMessages();
    }

    @Override
    public void onButtonClick() {
        activity.loadMessages();
    }
}
