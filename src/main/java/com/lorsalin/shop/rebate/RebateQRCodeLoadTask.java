/*
 * Fetches the rebate QR code image for the current session in the background and puts it into the
 * activity's image view. On failure it clears the activity's userId, so a later resume retries.
 */
package com.lorsalin.shop.rebate;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.util.ImageLoader;

class RebateQRCodeLoadTask extends AsyncTask<Void, Void, Bitmap> {

    final RebateQRCodeActivity activity;

    RebateQRCodeLoadTask(RebateQRCodeActivity a) {activity = a;}

    protected Bitmap generateQrCode(Void... params) {
        Bitmap result = null;
        Session session = UserStorage.getSession(activity);
        if (session != null) {
            // userId is set when the fetch starts rather than when it succeeds, so a resume during
            // the fetch doesn't start a second load.
            activity.userId = session.getUserId();
            String url = Uri.parse("https://www.shop.example/api/v1/qrcode/").buildUpon()
                .appendQueryParameter("source", "android_client").toString();
            result = ImageLoader.fetchBitmap(activity, url, session);
        }
        return result;
    }

    protected void onQrLoaded(Bitmap qrCode) {
        // A null bitmap leaves the previous image in place and only resets userId.
        if (qrCode != null) {
            activity.qrImage.setImageBitmap(qrCode);
        } else {
            activity.userId = null;
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return generateQrCode(params);
    }

    @Override
    protected void onPostExecute(Bitmap qrCode) {
        onQrLoaded(qrCode);
    }
}
