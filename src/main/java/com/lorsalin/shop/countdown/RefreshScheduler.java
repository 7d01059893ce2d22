/*
 * Process-wide singleton that calls refresh on each registered Refreshable about every 20 ms, on
 * the main thread. register and unregister only post messages, so callers on any thread hand their
 * change to the main looper, where RefreshHandler applies it to a map of weak references. The tick
 * loop starts in the constructor and reposts itself on each run.
 */
package com.lorsalin.shop.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RefreshScheduler {
    private static RefreshScheduler instance = new RefreshScheduler();

    /**
     * Maps a Refreshable's hashCode to a WeakReference to it; a reference that was cleared returns
     * null and is skipped.
     */
    private Map cache;
    private Handler handler;

    private RefreshScheduler() {
        cache = new HashMap();
        handler = new RefreshHandler(this, Looper.getMainLooper());
        handler.sendEmptyMessage(RefreshHandler.MSG_REFRESH);
    }

    public static RefreshScheduler getInstance() {
        return instance;
    }

    void registerMessage(Message msg) {
        if (msg.obj instanceof Refreshable) {
            Refreshable refreshable = (Refreshable) msg.obj;
            int hashCode = refreshable.hashCode();
            // Registering the same hashCode again keeps the existing entry.
            if (!cache.containsKey(hashCode)) {
                cache.put(hashCode, new WeakReference(refreshable));
            }
        }
    }

    final void refreshAll() {
        // The next tick is posted before the loop runs, so its 20 ms delay counts from the start
        // of this tick.
        handler.sendEmptyMessageDelayed(RefreshHandler.MSG_REFRESH, 20);
        for (Object obj : cache.values()) {
            WeakReference ref = (WeakReference) obj;
            Refreshable refreshable = (Refreshable) ref.get();
            if (refreshable != null) {
                refreshable.refresh();
            }
        }
    }

    void unregisterMessage(Message msg) {
        if (msg.obj instanceof Refreshable) {
            int hashCode = ((Refreshable) msg.obj).hashCode();
            cache.remove(hashCode);
        }
    }

    public void register(Refreshable refreshable) {
        Message msg = handler.obtainMessage(RefreshHandler.MSG_REGISTER_REFRESHABLE, refreshable);
        handler.sendMessage(msg);
    }

    public void unregister(Refreshable refreshable) {
        Message msg = handler.obtainMessage(RefreshHandler.MSG_UNREGISTER_REFRESHABLE, refreshable);
        handler.sendMessage(msg);
    }

}
