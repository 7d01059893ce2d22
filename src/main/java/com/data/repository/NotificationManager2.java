/*
 * Keeps the user's notifications in step with the server. fetchNotifications compares the
 * signed-in user with the user id stored in preferences and, when they differ, clears the local
 * message table and resets the sync id. syncNotifications then requests messages for that sync id,
 * records the user and passes the parsed messages to Message2.processMessages. loadNotifications
 * reads the stored messages back from the database. Preferences hold the last user id, the sync id
 * and a badge flag, and markRead posts a read mark for one message.
 */
package com.data.repository;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.app.account.Message2;
import com.app.account.Session;
import com.app.db.MessageDao;
import com.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NotificationManager2 {

    /**
     * One shared instance, created eagerly. It has no fields, so all state lives in preferences
     * and the message database.
     */
    private static NotificationManager2 instance = new NotificationManager2();
    public static NotificationManager2 getInstance() {
        return instance;
    }

    /**
     * The caller's response receives the HTTP result and the status from the body. Parsed messages
     * come back only on status 0; any other status, a missing field or an exception gives an empty
     * list.
     */
    private List<Message2> syncNotifications(Context context, Session session, long syncId, ApiResponse response) {
        if (session != null) {
            // un_read is 1 only when a positive sync id is sent. For example, syncId 42 sends
            // sync_id=42&un_read=1, while a first sync sends sync_id=0&un_read=0.
            boolean unread = syncId > 0;
            String url = "https://www.backend.example/api/v1/notifications/";
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("sync_id", String.valueOf(syncId));
            builder.appendQueryParameter("un_read", String.valueOf(unread? 1 : 0));
            url = builder.build().toString();
            try {
                Map headers = authHeaders(session.getUserId(), session.getToken());
                JSONObject jo = HttpRequester.getJson(url, headers, response.result);
                response.status = jo.getInt("status");
                if (response.isSuccess()) {
                    // The user id is saved only after a successful sync, so a later call for the
                    // same user is treated as a continuation by fetchNotifications.
                    saveUserId(context, session.getUserId());
                    JSONObject data = jo.getJSONObject("data");
                    List<Message2> messages = Message2.parseList(context, data);
                    Message2.processMessages(context, messages);
                    return messages;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<Message2>(0);
    }

    public List<Message2> loadNotifications(Context context) {
        List<Message2> items = new ArrayList<Message2>();
        MessageDao dao = MessageDao.getInstance();
        Cursor cursor = dao.queryMessages(context);
        // A null cursor yields an empty list, and the finally block closes the cursor even if a
        // column read throws.
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                Message2 item = new Message2();
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                int _status = cursor.getInt(cursor.getColumnIndex("_status"));
                // Column names differ from field names: _extend fills extend, _create_at fills
                // createdAt, _title fills title and _content fills content.
                String _href = cursor.getString(cursor.getColumnIndex("_extend"));
                String _receivedAt = cursor.getString(cursor.getColumnIndex("_create_at"));
                int _type = cursor.getInt(cursor.getColumnIndex("_type"));
                String _subject = cursor.getString(cursor.getColumnIndex("_title"));
                String _messageBody = cursor.getString(cursor.getColumnIndex("_content"));
                item.id = _id;
                item.status = _status;
                item.createdAt = _receivedAt;
                item.extend = _href;
                item.notifyType = _type;
                item.title = _subject;
                item.content = _messageBody;
                items.add(item);
            }
            } finally {
                cursor.close();
            }
        }
        return items;
    }

    public List<Message2> fetchNotifications(Context context, Session session, ApiResponse response) {
        List<Message2> notifications;
        if (context != null && session != null) {
            long syncId = getSyncId(context);
            String userId = getUserId(context);
            // Example: with stored user "a" and sync id 42, session user "a" gives offset 42 and
            // session user "b" gives 0. A stored null, as on first use, differs from any non-null
            // session id.
            long offset = TextUtils.equals(session.getUserId(), userId) ? syncId : 0;
            // A different user signed in: drop the stored messages and sync from the start
            if (!TextUtils.equals(session.getUserId(), userId)) {
                MessageDao.getInstance().clearMessages(context);
                // offset is always 0 on this branch, so the stored sync id is reset to 0.
                saveSyncId(context, offset);
            }
            notifications = syncNotifications(context, session, offset, response);
        } else {
            // Without a context or session no request is made, and the caller's response is left
            // untouched.
            notifications = new ArrayList<Message2>(0);
        }
        return notifications;
    }

    public void saveUserId(Context context, String userId) {
        AppPreferences.getPreferences(context).edit().putString("_msg_u_id_", userId).commit();
    }

    public String getUserId(Context context) {
        return AppPreferences.getPreferences(context).getString("_msg_u_id_", null);
    }

    public void saveSyncId(Context context, long syncId) {
        AppPreferences.getPreferences(context).edit().putLong("_msg_sync_id", syncId).commit();
    }

    public long getSyncId(Context context) {
        return AppPreferences.getPreferences(context).getLong("_msg_sync_id", 0);
    }

    /**
     * Builds the two auth headers that the request helper copies onto the request.
     */
    private static Map authHeaders(String userId, String token) {
        Map headers = new HashMap();
        headers.put("X-AUTH-USER", userId);
        headers.put("X-AUTH-TOKEN", token);
        return headers;
    }

    public void saveBadgeFlag(Context context, boolean visible) {
        AppPreferences.getPreferences(context).edit().putBoolean("_msg_notify_badge_flag", visible).commit();
    }

    /**
     * Reads false when the flag has never been saved.
     */
    public boolean getBadgeFlag(Context context) {
        return AppPreferences.getPreferences(context).getBoolean("_msg_notify_badge_flag", false);
    }

    /**
     * Sends a POST with an empty body to the notifications path, ending in the message id, with
     * auth headers and a form content type. No HttpResult is passed, so the HTTP status is not
     * kept; failures are only logged.
     */
    public void markRead(Context context, Session session, long id) {
        if (session != null) {
            String userId = session.getUserId();
            String token = session.getToken();
            Map headers = new HashMap();
            headers.put("X-AUTH-USER", userId);
            headers.put("X-AUTH-TOKEN", token);
            headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            String link = "https://www.backend.example/api/v1/notifications/";
            Uri.Builder builder = Uri.parse(link).buildUpon();
            // The id becomes a new path segment after the trailing slash; for example, id 7 adds
            // the segment "7".
            builder.appendEncodedPath(String.valueOf(id));
            String url = builder.build().toString();
            JSONObject jo = null;
            try {
                jo = HttpRequester.postJsonWithHeaders(url, null, headers, null);
                int status = jo.getInt("status");
                if (status == 0) {
                    JSONObject data = jo.getJSONObject("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
