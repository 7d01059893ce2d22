package com.data.manager;

import com.app.account.LotteryRound;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of revealed rounds, keyed by item id. Read on worker threads and written on the
 * UI thread, hence synchronized.
 */
public class ItemDetailCache {
    private static final ItemDetailCache instance = new ItemDetailCache();

    private final Map rounds = new HashMap();

    public static ItemDetailCache getInstance() {
        return instance;
    }

    public synchronized LotteryRound get(String itemId) {
        return (LotteryRound) rounds.get(itemId);
    }

    public synchronized void put(String itemId, LotteryRound round) {
        rounds.put(itemId, round);
    }
}
