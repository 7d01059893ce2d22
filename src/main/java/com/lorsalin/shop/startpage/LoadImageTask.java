/*
 * AsyncTask that shows a start page's cached image as the background of a target view. On the
 * background thread it decodes the cached file, passing the target view's width and height. On the
 * UI thread it sets the background, logs the display and wires the click listeners. When nothing
 * was decoded it falls back to the loading drawable instead. Clicking the image opens the main
 * activity with the page's title and command, and for pages with jump set the extra view is shown
 * and opens the main activity directly.
 */
package com.lorsalin.shop.startpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.as.treasure.snatch.shop.R;
import com.util.AnalyticsEvents;
import com.util.BitmapUtils;

import java.io.File;

class LoadImageTask extends AsyncTask {
    final StartPageManager manager;
    final StartPage page;
    final Context context;
    final View targetView;
    final View.OnClickListener listener;
    final View extraView;

    LoadImageTask(StartPageManager manager, StartPage page, Context context, View targetView, View.OnClickListener listener, View extraView) {
        this.manager = manager;
        this.page = page;
        this.context = context;
        this.targetView = targetView;
        this.listener = listener;
        this.extraView = extraView;
    }

    protected BitmapDrawable loadBackground(Void... params) {
        String imageFileName = StartPageUtils.toFileName(this.page.imageUrl);
        BitmapDrawable result = null;
        // Without an image URL there is no file name, so result stays null and applyBackground
        // uses the fallback drawable.
        if (!TextUtils.isEmpty(imageFileName)) {
            File imageFile = new File(StartPageUtils.getImageDir(this.context), imageFileName);
            // The view's size is read on the background thread, and it is 0 by 0 if the view has
            // not been laid out yet.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(this.context, imageFile, this.targetView.getWidth(), this.targetView.getHeight());
            // A drawable is built even when decoding gave null, which is why applyBackground
            // checks getBitmap as well as the drawable itself.
            result = new BitmapDrawable(this.context.getResources(), bitmap);
        }

        return result;
    }

    protected void applyBackground(BitmapDrawable background) {
        if (background != null && background.getBitmap() != null) {
            this.targetView.setBackgroundDrawable(background);
            AnalyticsEvents.logLoadingShow(this.context);
            this.targetView.setOnClickListener(new OpenPageClickListener(this));
            // Only pages with jump set reveal the extra view; otherwise its visibility stays as
            // the caller left it.
            if (this.page.jump) {
                this.extraView.setVisibility(View.VISIBLE);
                this.extraView.setOnClickListener(new OpenMainClickListener(this));
            }
        } else {
            this.targetView.setBackgroundResource(R.drawable.loading);
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {

        // The untyped AsyncTask overrides only delegate, casting the params and the result to the
        // types the helpers expect.
        return this.loadBackground((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {

        this.applyBackground((BitmapDrawable)result);
    }
}
