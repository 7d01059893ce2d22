package com.ui.activity;

import android.widget.PopupWindow;

import com.ui.view.user.CloseClickListener;

/**
 * Closing only dismisses the popup.
 */
class UserShowDetailPopupCallback implements CloseClickListener {
    final UserShowDetailActivity activity;
    final PopupWindow popup;

    UserShowDetailPopupCallback(UserShowDetailActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClose() {
        popup.dismiss();
    }
}
