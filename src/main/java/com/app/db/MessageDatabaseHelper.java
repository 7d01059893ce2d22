/*
 * Creates table tb_msg_1 in the database file "_lucky_database" at schema version 1.
 * SQLiteOpenHelper calls onCreate only when that file has no schema yet.
 */
package com.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class MessageDatabaseHelper extends SQLiteOpenHelper {
    MessageDatabaseHelper(Context c) {
        super(c, "_lucky_database", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table tb_msg_1 ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "_status INTEGER,"
                + "_extend TEXT,"
                + "_create_at TEXT,"
                + "_type INTEGER,"
                + "_title TEXT,"
                + "_content TEXT);";
        Log.i("DatabaseUtil", "Creating DataBase: " + sql);
        db.execSQL(sql);
    }

    /**
     * With this empty body, raising the version number leaves the existing table and its rows as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
