/*
 * Persists the signed-in user's profile, session id and token, receiver addresses and local cart
 * in one private SharedPreferences file, writing with commit so each save finishes before
 * returning. The user and session are also memoised in static fields. The getters return the
 * memoised value when it is set and otherwise load it from the file, and saveUser and saveSession
 * update both. clear2 wipes the file and the memory together.
 */
package com.app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.data.repository.ActivityQuota;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UserStorage {
    private static Map cache = new HashMap();
    /**
     * Once loaded, these are returned without rereading the file, so they change only through the
     * save methods or clear2.
     */
    private static UserInfo user = null;
    private static Session session = null;

    private static final String KEY_PREF_NAME_USER_INFO = "user_info_file";
    private static final String KEY_PREF_USER_ID = "user_id_pref";
    private static final String KEY_PREF_USER_TOKEN = "user_token_pref";
    private static final String KEY_PREF_USER_INFO = "user_info_pref";
    private static final String KEY_PREF_RECEIVER_INFO_LIST = "receiver_info_list";
    private static final String KEY_PREF_LOCAL_CART = "local_cart";

    /**
     * A null context skips the file but still clears the in-memory state.
     */
    public static void clear2(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
            pref.edit().clear().commit();
        }
        cache.clear();
        user = null;
        session = null;
    }

    public static UserInfo getUser(Context context) {
        if (null != user) {
            return user;
        }

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
            String cached = pref.getString(KEY_PREF_USER_INFO, null);
            // A missing or unreadable profile leaves user null, so the next call reads the file
            // again; the analytics sign-in with the phone runs only when a profile is loaded from
            // the file.
            user = UserInfo.fromJsonString(cached);
            if (null != user) {
                MobclickAgent.onProfileSignIn(user.phone);
            }
        }
        return user;
    }

    static void saveUser(Context context, UserInfo raw) {
        // With a null context neither memory nor file changes.
        if (context != null) {
            user = raw;
            SharedPreferences pref =
                    context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
            // The stored text is raw.toString(), which getUser reads back with
            // UserInfo.fromJsonString, so the two must stay compatible; a null raw stores null,
            // which removes the key.
            String value = raw == null ? null : raw.toString();
            pref.edit().putString(KEY_PREF_USER_INFO, value).commit();
        }
    }

    public static void saveLocalCart(Context context, List items) {
        SharedPreferences pref =
                context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
        String json = null;
        // A null list, or a null array from ActivityQuota.toJsonArray, stores null and so removes
        // the saved cart.
        if (items != null) {
            JSONArray array = ActivityQuota.toJsonArray(items);
            if (array != null) {
                json = array.toString();
            }
        }
        pref.edit().putString(KEY_PREF_LOCAL_CART, json).commit();
    }

    public static void saveSession(Context context, String id, String token) {
        // An empty id or token is ignored and leaves the previous session untouched.
        if (context == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            return;
        }
        SharedPreferences pref =
                context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
        pref.edit().putString(KEY_PREF_USER_ID, id)
                .putString(KEY_PREF_USER_TOKEN, token)
                .commit();

        session = new Session(id, token);
    }

    public static Session getSession(Context context) {
        if (null != session) {
            return session;
        }

        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
            String uid = pref.getString(KEY_PREF_USER_ID, null);
            String token = pref.getString(KEY_PREF_USER_TOKEN, null);
            // A session is built only when both id and token are non-empty; otherwise null is
            // returned and the file is read again on the next call.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                session = new Session(uid, token);
            }
        }
        return session;
    }

    public static void saveReceivers(Context context, List items) {
        SharedPreferences pref =
                context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
        // Receivers are kept as the string from ReceiverAddress.toJsonArray and read back by
        // ReceiverAddress.parseList in getReceivers.
        String json = ReceiverAddress.toJsonArray(items);
        pref.edit().putString(KEY_PREF_RECEIVER_INFO_LIST, json).commit();
    }

    public static List getReceivers(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
        String json = pref.getString(KEY_PREF_RECEIVER_INFO_LIST, null);
        List list = ReceiverAddress.parseList(json);
        return list;
    }

    public static List getLocalCart(Context context) {
        SharedPreferences pref =
                context.getSharedPreferences(KEY_PREF_NAME_USER_INFO, Context.MODE_PRIVATE);
        String json = pref.getString(KEY_PREF_LOCAL_CART, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                List items = ActivityQuota.listFromJson(array);
                return items;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // A missing, empty or unparseable stored cart gives a new empty list.
        return new ArrayList(0);
    }
}
