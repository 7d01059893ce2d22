package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes a drawable resource off the UI thread and shows it in the view. The resource id is the
 * first execute argument.
 */
public class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
    private final ImageView imageView;
    private final Context context;

    public BitmapLoadTask(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), params[0].intValue());
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
