/*
 * Carries start pages from server data to the screen. New data is saved to preferences, and a
 * separate thread fetches missing images and deletes ones no longer needed. Later the saved list
 * is read back, the first page that is within its dates and has its image already on disk is
 * chosen, and that image is loaded into a view by an async task. A page is never chosen before its
 * image file exists.
 */
package com.lorsalin.shop.startpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPageManager {
    private static StartPageManager INSTANCE = new StartPageManager();

    public static StartPageManager getInstance() {
        return INSTANCE;
    }

    private StartPageManager() {
    }

    public static long clampStayTime(StartPage page) {
        // Keeps the stay time within 1500 to 5000: a null page or 800 gives 1500, 3000 stays 3000,
        // and 9000 gives 5000.
        if (page == null || page.stayMillis < 1500) {
            return 1500;
        } else {
            return page.stayMillis > 5000 ? 5000 : page.stayMillis;
        }
    }

    public StartPage findActivePage(Context context) {
        StartPage activePage = null;
        List pages = StartPage.parseList(StartPageUtils.getPageJson(context));
        File imageDir = StartPageUtils.getImageDir(context);
        Iterator iterator = pages.iterator();

        while (iterator.hasNext()) {
            StartPage page = (StartPage) iterator.next();
            String imageFileName = StartPageUtils.toFileName(page.imageUrl);
            if (!TextUtils.isEmpty(imageFileName)) {
                File imageFile = new File(imageDir, imageFileName);
                // Pages are checked in saved order and the first match wins, so pages whose image
                // is not cached yet are passed over.
                if (page.isInDateRange() && imageFile.exists()) {
                    activePage = page;
                    break;
                }
            }
        }

        return activePage;
    }

    public void updatePages(Context context, JSONObject data) {
        if (data != null) {
            try {
                // If data has no pages array, the previously saved list is kept and the cache is
                // still synced with it below.
                StartPageUtils.savePage(context, data.getJSONArray("pages").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The list is read back from preferences rather than from data, so the cache work follows
        // the saved list, including when data was null.
        List pages = StartPage.parseList(StartPageUtils.getPageJson(context));
        (new Thread(new CleanCacheTask(this, context, pages))).start();
    }

    public void showPage(Context context, View targetView, View jump, StartPage page, View.OnClickListener listener) {
        (new LoadImageTask(this, page, context, targetView, listener, jump)).execute(new Void[0]);
    }
}
