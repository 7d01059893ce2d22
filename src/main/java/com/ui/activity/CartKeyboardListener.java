/*
 * Watches layout passes of the cart screen and tells its cart fragment whether the soft keyboard
 * looks open. It compares the root view's height with the content view's height and stores the
 * result in the activity's needRefresh flag.
 */
package com.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class CartKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CartActivity activity;
    final View contentView;

    CartKeyboardListener( CartActivity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        // A difference above 120 counts as shown. For example, root 1920 and content 1200 give
        // 720, so onKeyboardShown runs and needRefresh becomes true. Equal heights give 0, so the
        // hidden branch runs.
        int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
        if (heightDiff > 120) {
            if (activity.cartFragment != null) {
                activity.cartFragment.onKeyboardShown();
            }
            activity.needRefresh = true;
        } else if (heightDiff <= 120) {
            if (activity.cartFragment != null) {
                activity.cartFragment.onKeyboardHidden();
            }
            activity.needRefresh = false;
        }
    }
}
