/*
 * Background job, run on the thread that StartPageManager.updatePages starts, that brings the
 * start page image cache in line with a page list. For each page with an image URL it loads and
 * saves the bitmap when its file is missing. It then deletes every file in the image directory
 * whose name belongs to no page.
 */
package com.lorsalin.shop.startpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.util.ImageLoader;
import com.util.IoUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CleanCacheTask implements Runnable {
    final StartPageManager manager;
    final Context context;
    final List pages;

    CleanCacheTask(StartPageManager manager, Context context, List pages) {
        this.manager = manager;
        this.context = context;
        this.pages = pages;
    }

    public void run() {
        File imageDir = StartPageUtils.getImageDir(this.context);
        Set remainingFiles = new HashSet();
        Iterator iterator = this.pages.iterator();

        while (iterator.hasNext()) {
            StartPage page = (StartPage) iterator.next();
            String imageFileName = StartPageUtils.toFileName(page.imageUrl);
            // A page without an image URL gets no file name, so it neither triggers a load nor
            // keeps any file.
            if (!TextUtils.isEmpty(imageFileName)) {
                File imageFile = new File(imageDir, imageFileName);
                if (!imageFile.exists()) {
                    Bitmap bitmap = ImageLoader.loadBitmap(this.context, page.imageUrl);
                    if (bitmap != null) {
                        IoUtils.saveBitmap(imageFile, bitmap);
                    }
                }

                // The name is kept even when loading failed, so the file is not treated as stale
                // and the check at the top tries the load again on the next run.
                remainingFiles.add(imageFileName);
            }
        }

        // delete cached images no longer referenced by any page
        String[] staleFiles = imageDir.list(new CacheFileFilter(this, remainingFiles));
        // list returns null when the directory does not exist or cannot be read, and then nothing
        // is deleted.
        if (staleFiles != null) {
            String[] names = staleFiles;
            int count = staleFiles.length;

            for (int i = 0; i < count; ++i) {
                String forDelete = names[i];
                IoUtils.delete(new File(imageDir, forDelete));
            }
        }

    }
}
