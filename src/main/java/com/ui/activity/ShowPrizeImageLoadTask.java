package com.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.prize.ShowPrizeImage;
import com.util.BitmapUtils;

/**
 * 显示奖品图片加载任务
 */
class ShowPrizeImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private Uri uri;
    private int cellSize;
    private int thumbSize;
    final ShowPrizeActivity activity;

    public ShowPrizeImageLoadTask(ShowPrizeActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    protected void onPreExecute() {
        // This is read on the UI thread before the background step, so decoding uses the grid's
        // current column width.
        cellSize = activity.gridView.getColumnWidth();
        // A scale of 1.00 keeps the size equal: a width of 240 gives 240.
        thumbSize = (int) (cellSize * 1.00f);
    }

    protected Bitmap decodeThumbnail(Void... voids) {
        return BitmapUtils.decodeThumbnailFromUri(activity, uri, cellSize, thumbSize);
    }

    protected void onThumbnailDecoded(Bitmap bitmap) {
        // A null bitmap is dropped and no image is added.
        if (bitmap != null) {
            ShowPrizeImage image = new ShowPrizeImage();
            image.bitmap = bitmap;
            image.uri = uri;
            activity.images.add(image);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return decodeThumbnail(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onThumbnailDecoded(result);
    }
}
