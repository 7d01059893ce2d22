/*
 * Receives the result of the storage upload started by AvatarUploadTask2. On success it builds the
 * image URL and hands it, with the task's activity and bitmap, to AvatarUploadTask. On failure it
 * shows the avatar upload error with status 1.
 */
package com.ui.user;

import com.app.account.Session;
import com.app.account.UserManager;
import com.data.repository.StringPair;
import com.as.treasure.snatch.shop.R;
import com.upload.UploadListener;

class AvatarUploadCallback implements UploadListener {

    final AvatarUploadTask2 task;
    final StringPair token;
    final Session account;
    /**
     * AvatarUploadTask2 fills this with the user's previous avatarId, captured before that id was
     * cleared.
     */
    final String fileName;

    AvatarUploadCallback(AvatarUploadTask2 task,
                         StringPair token,
                         Session account,
                         String fileName) {
        this.task = task;
        this.token = token;
        this.account = account;
        this.fileName = fileName;
    }

    @Override
    public void onProgress(String key, double percent) {

    }

    @Override
    public void onComplete(String key, boolean complete) {
        if (complete) {
            // token.value is used as a plain prefix with no separator added, so the URL is the
            // value immediately followed by the key.
            String imageUrl = token.value + key;
            new AvatarUploadTask(task.activity, account, task.bitmap, imageUrl, fileName).execute(new Void[0]);
        } else {
            UserManager.showErrorCode(task.activity, 1, R.string.avatar_upload_fail, R.string.modify_fail);
        }
    }
}
