/*
 * Reads and writes push messages in table tb_msg_1 through DatabaseManager, using one shared
 * instance created in a static initializer. Insert, clear and markRead each open a fresh
 * DatabaseManager, do one operation and close it. queryMessages leaves its DatabaseManager open
 * until the caller closes the returned cursor.
 */
package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import com.app.account.Message2;

public class MessageDao {
    private static MessageDao instance;

    static {
        instance = new MessageDao();
    }

    public static MessageDao getInstance() {
        return instance;
    }

    public long insertMessage(Context context, Message2 m) {
        DatabaseManager manager = new DatabaseManager(context);
        manager.open();
        ContentValues values = new ContentValues();
        values.put("_id", m.id);
        values.put("_status", m.status);
        values.put("_extend", m.extend);
        values.put("_create_at", m.createdAt);
        values.put("_type", m.notifyType);
        values.put("_title", m.title);
        values.put("_content", m.content);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, such as when
        // the supplied _id already exists.
        long ret = manager.insertRow("tb_msg_1", null, values);
        manager.close();
        return ret;
    }

    public void clearMessages(Context context) {
        DatabaseManager manager = new DatabaseManager(context);
        manager.open();
        // A null where clause deletes every row in the table.
        manager.delete("tb_msg_1", null, null);
        manager.close();
    }

    public Cursor queryMessages(Context context) {
        final DatabaseManager manager = new DatabaseManager(context);
        manager.open();
        Cursor cursor = manager.queryRows("tb_msg_1", new String[]{"_id", "_status", "_extend", "_type", "_title", "_content", "_create_at"}, null, null, null, null, null);
        // Closing the wrapper closes the cursor and then the manager, so the caller must close the
        // cursor to release the database.
        return new CursorWrapper(cursor) {
            @Override
            public void close() {
                super.close();
                manager.close();
            }
        };
    }

    public boolean markRead(Context context, Message2 m) {
        DatabaseManager manager = new DatabaseManager(context);
        manager.open();
        ContentValues values = new ContentValues();
        values.put("_status", 1);
        // The id is concatenated into the where clause, so only the row with that _id gets status
        // 1. The method returns true only if at least one row changed.
        boolean ret = manager.updateRows("tb_msg_1", values, "_id=" + m.id, null);
        manager.close();
        return ret;
    }
}
