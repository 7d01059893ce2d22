/*
 * Sends a new avatar reference for the signed-in user on a background thread and applies the
 * result on the UI thread. onPreExecute shows a loading dialog. doInBackground hands off to
 * uploadAvatar, which sends only avatarUrl through ShopApi.updateProfile. onPostExecute passes the
 * response to onUploadResult. That method dismisses the dialog created in onPreExecute, so it
 * relies on AsyncTask calling them in that order. On success it saves the URL into the stored
 * user, caches the bitmap under that URL and persists the user.
 */
package com.ui.user;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.AvatarUploadRequest;
import com.data.repository.ShopApi;
import com.as.treasure.snatch.shop.R;
import com.ui.view.LoadingDialog;

class AvatarUploadTask extends AsyncTask<Void, Void, ApiResponse>
{
    final UserInfoActivity activity;
    private Session account;
    private Bitmap avatar;
    private String avatarUrl;
    private String imagePath;
    private LoadingDialog progressDialog;

    public AvatarUploadTask(UserInfoActivity activity, Session account,
            Bitmap bitmap, String avatarUrl, String path)
    {
        this.activity = activity;
        this.account = account;
        this.avatar = bitmap;
        this.avatarUrl = avatarUrl;
        this.imagePath = path;
    }

    /**
     * Runs off the UI thread. The bitmap is not sent; only avatarUrl goes into the request.
     */
    protected ApiResponse uploadAvatar(Void... params)
    {
        AvatarUploadRequest request = new AvatarUploadRequest();
        request.avatar = avatarUrl;
        return ShopApi.updateProfile(account, request);
    }

    protected void onUploadResult(ApiResponse result)
    {
        // progressDialog is set in onPreExecute, which AsyncTask runs before this callback, so it
        // is not null here.
        progressDialog.dismiss();
        if (result != null && result.isSuccess())
        {
            UserInfo user = UserStorage.getUser(activity);
            user.avatarId = avatarUrl;
            UserManager userManager = UserManager.getInstance();
            // Caching the bitmap under the new avatarId lets the picked picture show without
            // fetching it again.
            userManager.cacheBitmap(user.avatarId, avatar);
            userManager.updateUser(activity, user);
            Toast.makeText(activity, R.string.avatar_upload_success,
                    Toast.LENGTH_SHORT).show();
        }
        else if (result != null && result.isUnauthorized())
        {
            UserManager.verifyToken(activity);
        }
        else
        {
            // A null response has no status to read, so it is reported with code 1.
            int resultCode = 1;
            if (result != null)
                resultCode = result.status;
            UserManager.showErrorCode(activity, resultCode,
                    R.string.avatar_upload_fail, R.string.modify_fail);
        }
    }

    @Override
    protected ApiResponse doInBackground(Void... params)
    {
        return uploadAvatar(params);
    }

    @Override
    protected void onPostExecute(ApiResponse result)
    {
        onUploadResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage(activity
                .getString(R.string.update_avatar_message));
        progressDialog.show();
    }
}
