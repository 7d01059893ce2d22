/*
 * Posted to the UI thread by AvatarUploadTask2 to show the scaled avatar in the activity's avatar
 * view, stretched with FIT_XY to fill it.
 */
package com.ui.user;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SetAvatarRunnable implements Runnable {

    final AvatarUploadTask2 task;
    final Bitmap bitmap;

    SetAvatarRunnable(AvatarUploadTask2 task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.activity.avatarView.setImageBitmap(bitmap);
        task.activity.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
