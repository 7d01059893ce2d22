package com.ui.activity;

import com.ui.user.AvatarPickerListener;

/**
 * 晒单图片来源选择回调
 */
class ShowPrizeLoginCallback implements AvatarPickerListener {
    /**
     * Routes the picker's choice to the activity's camera or gallery flow.
     */
    final ShowPrizeActivity activity;

    ShowPrizeLoginCallback(ShowPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTakePhoto() {
        activity.takePhoto();
    }

    @Override
    public void onChoosePhoto() {
        activity.choosePhoto();
    }
}
