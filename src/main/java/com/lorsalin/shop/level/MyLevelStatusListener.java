/*
 * Status callback for MyLevelActivity's empty view: when loading the level fails it shows a
 * failure message and a reload label, and pressing that button calls the activity's loadLevel
 * again.
 */
package com.lorsalin.shop.level;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ActionCallback;

class MyLevelStatusListener implements ActionCallback {
    final MyLevelActivity activity;

    MyLevelStatusListener(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowEmpty() {
        activity.emptyView.setMessage(R.string.level_error_get_my_level_fail);
        activity.emptyView.setActionText(R.string.reload_quickly);
    }

    @Override
    public void onButtonClick() {
        activity.loadLevel();
    }

    @Override
    public void onRetry() {

    }
}
