/*
 * Shows the startup image once the logo view has been laid out: the start page through
 * StartPageManager when one is active, otherwise the bundled loading drawable through
 * BitmapLoadTask.
 */
package com.lorsalin.shop;

import android.view.ViewTreeObserver;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.startpage.StartPage;
import com.lorsalin.shop.startpage.StartPageManager;
import com.util.BitmapLoadTask;

class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StartPage cache;
    final LoadingActivity activity;
    final StartPageManager manager;

    SplashLayoutListener(LoadingActivity activity, StartPage cache, StartPageManager manager) {
        this.activity = activity;
        this.cache = cache;
        this.manager = manager;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that it runs only once, because global layout fires again on every
        // later layout pass.
        activity.logoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (cache != null) {
            manager.showPage(activity, activity.logoView, activity.skipView, cache, activity);
        } else {
            new BitmapLoadTask(activity.logoView, activity).execute(new Integer[] { Integer.valueOf(R.drawable.loading) });
        }
    }
}
