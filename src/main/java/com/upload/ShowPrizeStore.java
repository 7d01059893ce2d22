package com.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.app.account.Session;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;
import com.data.repository.StringPair;
import com.prize.ShowPrizeImage;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * The image store that avatars and prize-show photos are uploaded to. An upload needs a token
 * from the shop server (getUploadToken: name = the token, value = the address prefix of the
 * stored files); the file is then posted to the store under a key of the caller's choosing.
 */
public class ShowPrizeStore {
    private static final String UPLOAD_URL = "http://gallery.example/upload";
    private static ShowPrizeStore instance;

    public static synchronized ShowPrizeStore getInstance() {
        if (instance == null) {
            instance = new ShowPrizeStore();
        }
        return instance;
    }

    /**
     * Asks the shop server for an upload token; null without a session or when refused. Blocks.
     */
    public static StringPair getUploadToken(Session session) {
        if (session == null) {
            return null;
        }
        ApiResponse resp = ShopApi.fetchUploadToken(session.getUserId(), session.getToken());
        if (resp.isSuccess() && resp.data instanceof StringPair) {
            return (StringPair) resp.data;
        }
        return null;
    }

    /**
     * Stores data under key, blocking the calling thread; true when the store took it.
     */
    public boolean uploadNow(String token, byte[] data, String key) {
        if (token == null || data == null || key == null) {
            return false;
        }
        try {
            String url = Uri.parse(UPLOAD_URL).buildUpon()
                    .appendQueryParameter("token", token)
                    .appendQueryParameter("key", key)
                    .build().toString();
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), data))
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            return json.optInt("status", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores data under key on the calling (background) thread and tells listener on the main
     * thread.
     */
    public void upload(String token, byte[] data, final String key, final UploadListener listener) {
        final boolean ok = uploadNow(token, data, key);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onProgress(key, 1.0);
                }
                listener.onComplete(key, ok);
            }
        });
    }

    /**
     * Deletes the local files (camera photos in the app's own folders) behind the given
     * ShowPrizeImages; photos from the gallery are left alone.
     */
    public static void deleteItems(Context context, List items) {
        if (items == null) {
            return;
        }
        String filesDir = context.getFilesDir().getAbsolutePath();
        File external = context.getExternalFilesDir(null);
        String externalDir = external == null ? null : external.getAbsolutePath();
        for (Object obj : items) {
            if (!(obj instanceof ShowPrizeImage)) {
                continue;
            }
            Uri uri = ((ShowPrizeImage) obj).uri;
            if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
                continue;
            }
            String path = uri.getPath();
            if (path.startsWith(filesDir) || (externalDir != null && path.startsWith(externalDir))) {
                new File(path).delete();
            }
        }
    }
}
