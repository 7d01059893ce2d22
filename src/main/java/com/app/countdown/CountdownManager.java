package com.app.countdown;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Remaining reveal time per activity id. A time is kept as its end on the elapsed-time clock, so
 * every read counts down by itself and start/stop have no timer to run.
 */
public class CountdownManager {
    private static final CountdownManager INSTANCE = new CountdownManager();
    private final Map<String, Long> endTimes = new HashMap<String, Long>();

    public static CountdownManager getInstance() {
        return INSTANCE;
    }

    public synchronized void update(String id, long remainMs) {
        endTimes.put(id, SystemClock.elapsedRealtime() + remainMs);
    }

    public void setRemainTime(String id, long remainMs) {
        update(id, remainMs);
    }

    /** Milliseconds left; 0 once passed or for an id that was never given a time. */
    public synchronized long getRemainMs(String id) {
        Long end = endTimes.get(id);
        return end == null ? 0 : Math.max(0, end - SystemClock.elapsedRealtime());
    }

    public long getRemainTime(String id) {
        return getRemainMs(id);
    }

    public void start() {
    }

    public void stop() {
    }
}
