/*
 * Changes the user's avatar on a background thread. It decodes the chosen image file, shrinks it,
 * shows it right away, saves it under the user's files directory and records that local path in
 * the stored user info. It then sends compressed bytes to ShowPrizeStore with an
 * AvatarUploadCallback that finishes the change. doInBackground returns true once the upload has
 * been started, not when it ends. A loading dialog stays up from onPreExecute until onPostExecute.
 */
package com.ui.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.StringPair;
import com.as.treasure.snatch.shop.R;
import com.ui.view.LoadingDialog;
import com.upload.ShowPrizeStore;
import com.util.BitmapUtils;
import com.util.ImageFileUtil;
import com.util.Logger;

import java.io.File;

// 上传图片
class AvatarUploadTask2 extends AsyncTask<Void, Void, Boolean> {

    final UserInfoActivity activity;
    /**
     * AvatarUploadCallback reads this when the upload completes, so it must hold the final,
     * possibly scaled, image.
     */
    Bitmap bitmap;
    private Uri imageUri;
    private LoadingDialog loadingDialog;
    /**
     * When this is null, onUploadFinished reports status 1.
     */
    private ApiResponse result;

    public AvatarUploadTask2(UserInfoActivity activity, Uri imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return uploadAvatar();
    }

    /**
     * Decoding is tried up to 15 times, 200 ms apart, so a file that cannot be decoded yet gets
     * about 3 seconds (15 × 200 ms). An exception while decoding ends the loop at once, leaving
     * bitmap as it was.
     */
    protected Boolean uploadAvatar() {
        int counter = 0;
        while (counter < 15) {
            try {
                bitmap = BitmapFactory.decodeFile(imageUri.getPath());
                if (bitmap == null) {
                    Logger.log("avatar", "bitmap is null, wait");
                    // wait() needs the monitor of this, so it runs inside the synchronized block
                    // and acts as a timed pause.
                    synchronized (this) {
                        wait(200);
                    }
                    ++counter;
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        if (bitmap == null) {
            Logger.log("avatar", "bitmap is null, abort");
            return false;
        }
        final int width = 120;
        final int height = 120;
        // Rescaling happens only if a side exceeds 120, and the result is exactly 120×120 with no
        // aspect ratio kept. A 300×200 image becomes 120×120, while an 80×100 image stays as is.
        // The old bitmap is recycled only after the new one exists. The preview is posted to the
        // UI thread because this code runs in the background.
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
            bitmap.recycle();
            bitmap = resized;
            activity.runOnUiThread(new SetAvatarRunnable(this, resized));
        }
        Context context = activity.getApplicationContext();
        UserInfo info = UserStorage.getUser(context);
        if (info == null) {
            return false;
        }
        // Builds a path like "<userId>/<bitmap.hashCode()>.png" inside getFilesDir().
        String name = String.format("%s.png", bitmap.hashCode());
        String path = String.format("%s%s%s", info.userId, File.separator, name);
        File avatarFile = new File(activity.getFilesDir(), path);
        ImageFileUtil.saveBitmap(avatarFile, bitmap);

        UserManager settingManager = UserManager.getInstance();
        settingManager.cacheBitmap(
                avatarFile.getAbsolutePath(), bitmap);

        info.avatarFile = avatarFile.getAbsolutePath();
        final String oldId = info.avatarId;
        // avatarId is cleared before the upload. The old value stays in oldId so the failure paths
        // below can restore it, and it is also passed to the callback.
        info.avatarId = null;
        settingManager.updateUser(context, info);

        final Session session = UserStorage.getSession(activity);
        StringPair pair = ShowPrizeStore.getUploadToken(session);
        // Without an upload token, the old avatarId is written back and saved. The local file and
        // the avatarFile path stay as updated.
        if (pair == null) {
            info.avatarId = oldId;
            settingManager.updateUser(context, info);
            return false;
        }

        ShowPrizeStore store = ShowPrizeStore.getInstance();
        final int quality = 50;
        byte[] bytes = BitmapUtils.bitmapToBytes(bitmap, quality);
        if (bytes == null) {
            info.avatarId = oldId;
            settingManager.updateUser(context, info);
            return false;
        }
        // The key has the form "avatars/<userId>_<hash of local path>_<millis>", so repeated
        // uploads by one user differ by their timestamp.
        String key = String.format("avatars/%s_%s_%s",
                info.userId, info.avatarFile.hashCode(),
                System.currentTimeMillis());
        store.upload(pair.name, bytes, key, new AvatarUploadCallback(this, pair, session, oldId));
        return true;
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.update_avatar_message));
        loadingDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onUploadFinished(result);
    }

    /**
     * The dialog is dismissed first in every case. An error is shown only for false.
     */
    protected void onUploadFinished(Boolean result) {
        loadingDialog.dismiss();
        if (!result) {
            int status = this.result != null? this.result.status : 1;
            UserManager.showErrorCode(activity, status, R.string.avatar_upload_fail, R.string.modify_fail);
        }
    }
}
