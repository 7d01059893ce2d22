package com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.app.account.Session;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URLs into ImageViews on a small thread pool, with a memory cache.
 * A view shows the image of the last URL asked for it; an avatar or gallery id that is not a URL
 * is read from the image host.
 */
public class ImageLoader {
    private static final String IMAGE_HOST = "http://gallery.example/";
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
    private static final ExecutorService pool = Executors.newFixedThreadPool(3);
    private static final Handler main = new Handler(Looper.getMainLooper());

    private static String toUrl(String source) {
        return source.startsWith("http://") || source.startsWith("https://") ? source : IMAGE_HOST + source;
    }

    /** Downloads and decodes an image on the calling (worker) thread; null on failure. */
    public static Bitmap loadBitmap(Context context, String url) {
        return fetchBitmap(context, url, null);
    }

    /** As loadBitmap, sending the session's auth headers when one is given. */
    public static Bitmap fetchBitmap(Context context, String url, Session session) {
        if (url == null || url.length() == 0) {
            return null;
        }
        String full = toUrl(url);
        Bitmap cached = cache.get(full);
        if (cached != null) {
            return cached;
        }
        try {
            Request.Builder builder = new Request.Builder().url(full);
            if (session != null) {
                builder.addHeader("X-AUTH-USER", session.getUserId()).addHeader("X-AUTH-TOKEN", session.getToken());
            }
            Response response = new OkHttpClient().newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return null;
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                cache.put(full, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            Logger.error("ImageLoader", e);
            return null;
        }
    }

    public static void displayImage(final Context context, final ImageView view, final String url) {
        view.setTag(url);
        if (url == null || url.length() == 0) {
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(context, url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static void display(Context context, ImageView view, String url) {
        displayImage(context, view, url);
    }

    public static void load(Context context, ImageView view, String url) {
        displayImage(context, view, url);
    }

    public static void loadImage(Context context, ImageView view, String url) {
        displayImage(context, view, url);
    }

    /** Shows the placeholder until the image arrives. */
    public static void loadImage(Context context, ImageView view, String url, int placeholderRes) {
        view.setImageResource(placeholderRes);
        displayImage(context, view, url);
    }

    /** With clear set, the view's old image goes before the new one loads. */
    public static void loadImage(Context context, ImageView view, String url, boolean clear) {
        if (clear) {
            clearImage(context, view);
        }
        displayImage(context, view, url);
    }

    public static void loadIcon(Context context, ImageView view, String url) {
        displayImage(context, view, url);
    }

    public static void loadAvatar(Context context, ImageView view, String avatarId) {
        displayImage(context, view, avatarId);
    }

    public static void displayBannerImage(Context context, ImageView view, String url) {
        displayImage(context, view, url);
    }

    /** Forgets the view's pending image and clears what it shows. */
    public static void clearImage(Context context, ImageView view) {
        view.setTag(null);
        view.setImageDrawable(null);
    }
}
