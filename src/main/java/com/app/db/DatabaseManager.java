package com.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private final Context context;

    private MessageDatabaseHelper helper;
    private SQLiteDatabase database;

    public DatabaseManager(Context c) {
        context = c;
    }

    public long insertRow(String table, String nullHack, ContentValues cv) {
        return database.insert(table, nullHack, cv);
    }

    public Cursor queryRows(String table, String[] columns, String selection,
                            String[] selectionArgs, String groupby, String having,
                            String orderby) {
        return database.query(table, columns, selection, selectionArgs, groupby,
                having, orderby);
    }

    /**
     * Open the database.
     *
     * @return this
     */
    public DatabaseManager open() {
        helper = new MessageDatabaseHelper(context);
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * update the database by adding the fields in cv to the rows
     * in table specified by args.
     *
     * @param table the table name.
     * @param cv    The values to update.
     * @param args  The condition to apply.
     * @return true if ok, false otherwise.
     */
    public boolean updateRows(String table, ContentValues cv, String args, String[] selectionArgs) {
        return database.update(table, cv, args, selectionArgs) > 0;
    }

    /**
     * Close the database and clear the resources.
     */
    public void close() {
        helper.close();
    }

    /**
     * Delete the rows of a table that match the condition.
     *
     * @param tb        the table name to delete
     * @param where     The condition for the delete
     * @param whereArgs The params for where
     * @return true, if success, false, otherwise
     */
    public boolean delete(String tb, String where, String[] whereArgs) {
        return database.delete(tb, where, whereArgs) > 0;
    }
}
