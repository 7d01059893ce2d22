/*
 * Checks MessageDao end to end: two messages stored, one marked read by its id alone, and all rows
 * removed by clearMessages, read back through the raw cursor from queryMessages.
 */
package com.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.app.account.Message2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Message2 message(int id, String title) {
        // Only id, title and content are set; every other field keeps its default.
        Message2 m = new Message2();
        m.id = id;
        m.title = title;
        m.content = "content " + id;
        return m;
    }

    /** The status of the row with this id; -1 when there is none. */
    private int statusOf(int id) {
        Cursor cursor = MessageDao.getInstance().queryMessages(context);
        int status = -1;
        // Scans every row instead of stopping at a match, so if an id repeats, the last row's
        // status is the one returned.
        while (cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex("_id")) == id) {
                status = cursor.getInt(cursor.getColumnIndex("_status"));
            }
        }
        cursor.close();
        return status;
    }

    @Test
    public void storesMessagesMarksOneReadAndClears() {
        MessageDao dao = MessageDao.getInstance();
        dao.insertMessage(context, message(7, "first"));
        dao.insertMessage(context, message(8, "second"));

        // The argument carries only the id, with a null title, so markRead must find the row by id
        // and report true.
        assertTrue(dao.markRead(context, message(8, null)));
        // Status 0 means unread and 1 read: message 7 stays 0 while 8 becomes 1.
        assertEquals(0, statusOf(7));
        assertEquals(1, statusOf(8));

        dao.clearMessages(context);
        // After clearing, no row has id 7, so statusOf falls back to -1.
        assertEquals(-1, statusOf(7));
    }
}
