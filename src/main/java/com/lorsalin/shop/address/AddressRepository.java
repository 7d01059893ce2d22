package com.lorsalin.shop.address;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of sorted receiver lists keyed by level. getList returns null until a load
 * for that level succeeds.
 */
public class AddressRepository {
    private static AddressRepository instance = new AddressRepository();
    private boolean loaded;
    Map listsByLevel = new HashMap();
    Map loadingTasks = new HashMap();

    private AddressRepository() {
    }

    public static AddressRepository getInstance() {
        return instance;
    }

    public List getList(int level) {
        return (List) listsByLevel.get(level);
    }

    public void syncAddresses(Context context) {
        AddressSyncTask task = new AddressSyncTask(this, context);
        task.execute(new Void[0]);
    }

    /**
     * A new load for a level cancels the running one. The cancelled task never reaches
     * onPostExecute, so its callback never fires.
     */
    public void loadLevel(Context context, int level, LoadCallback callback) {
        AddressLevelQueryTask task = (AddressLevelQueryTask) loadingTasks.get(level);
        if (task != null) {
            task.cancel(true);
        }
        task = new AddressLevelQueryTask(this, context, level, callback);
        task.execute(new Void[0]);
        loadingTasks.put(level, task);
    }

    /**
     * Runs levels 0 to 2 once per process. loaded is set even if those loads fail, so later calls
     * do nothing.
     */
    public void initAddresses(Context context) {
        if (!loaded) {
            loadLevel(context, 0, null);
            loadLevel(context, 1, null);
            loadLevel(context, 2, null);
        }
        loaded = true;
    }

}
