/*
 * Turns banner JSON into Banner objects holding an id, image and command. loadPresetBanners reads
 * the bundled asset preset_banner_message as text, parses it, takes its "data" object and passes
 * that to parseList, which walks the "list" array inside it.
 */
package com.app.account;

import android.content.Context;

import com.util.StreamUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Banner {
    public int id;
    public String image;
    public String cmd;

    public Banner() {
    }

    /**
     * Returns null when the asset cannot be read, the text is not valid JSON or "data" is absent,
     * because every exception is swallowed here.
     */
    public static List loadPresetBanners(Context context) {
        List banners = null;
        try {
            String content = StreamUtils.readString(context.getAssets().open("preset_banner_message"));
            JSONObject json = new JSONObject(content);
            if (json != null) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    banners = parseList(data);
                }
            }
        } catch (Exception ex) {
        }
        return banners;
    }

    public static List parseList(JSONObject json) {
        List banners = null;
        if (json != null) {
            banners = new ArrayList();
            try {
                JSONArray datas = json.optJSONArray("list");
                // A missing "list" array gives count 0, so the caller gets an empty list rather
                // than null.
                int count = datas != null ? datas.length() : 0;
                for (int i = 0; i < count; i++) {
                    Banner banner = new Banner();
                    JSONObject data = (JSONObject) datas.get(i);
                    banner.id = data.optInt("id");
                    banner.image = data.optString("image");
                    banner.cmd = data.optString("cmd");
                    banners.add(banner);
                }
            } catch (JSONException ex) {
            }
        }
        return banners;
    }
}
