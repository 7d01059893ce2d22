package com.app.cache;

/**
 * Keeps, in memory, the verifiedAt of the last show loaded. The show lists save it after each
 * page; pull-up on the shows timeline asks for the shows after it. 0 until a page is saved.
 */
public class UserCursorStore {
    private static UserCursorStore instance;

    private long cursor;

    public static synchronized UserCursorStore getInstance() {
        if (instance == null) {
            instance = new UserCursorStore();
        }
        return instance;
    }

    public synchronized long getCursor() {
        return cursor;
    }

    public synchronized void saveCursor(long cursor) {
        this.cursor = cursor;
    }
}
