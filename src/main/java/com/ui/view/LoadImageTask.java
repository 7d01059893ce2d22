/*
 * Fetches the image-code bitmap for a phone number off the main thread. When a bitmap arrives it
 * shows the dialog's input area with that image, and a null result leaves the dialog unchanged.
 */
package com.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.util.ImageLoader;

class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
    private Context context;
    private String phone;
    final ImageCodeDialog dialog;

    public LoadImageTask(ImageCodeDialog dialog, Context context, String phone){
        this.dialog = dialog;
        this.context = context;
        this.phone = phone;
    }

    protected Bitmap requestImage(Void... voids){
        Uri uri = Uri.parse("http://www.shop.example/api/v1/imagecode/");
        // The phone goes in as a query parameter, which Uri.Builder encodes.
        uri = uri.buildUpon().appendQueryParameter("phone", phone).build();
        return ImageLoader.loadBitmap(context, uri.toString());
    }

    protected void onImageLoaded(Bitmap bitmap){
        if(bitmap != null){
            dialog.showInputView();
            dialog.image.setImageBitmap(bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap =  requestImage(voids);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the main thread, so the dialog's views can be updated here.
        onImageLoaded(bitmap);
    }
}
