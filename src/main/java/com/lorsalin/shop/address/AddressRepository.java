package com.lorsalin.shop.address;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of sorted receiver lists keyed by shipping type. getList returns null until a
 * load for that shipping type succeeds.
 */
public class AddressRepository {
    private static AddressRepository instance = new AddressRepository();
    private boolean loaded;
    Map listsByShippingType = new HashMap();
    Map loadingTasks = new HashMap();

    private AddressRepository() {
    }

    public static AddressRepository getInstance() {
        return instance;
    }

    public List getList(int shippingType) {
        return (List) listsByShippingType.get(shippingType);
    }

    public void syncAddresses(Context context) {
        AddressSyncTask task = new AddressSyncTask(this, context);
        task.execute(new Void[0]);
    }

    /**
     * A new load for a shipping type cancels the running one. The cancelled task never reaches
     * onPostExecute, so its callback never fires.
     */
    public void loadReceipts(Context context, int shippingType, LoadCallback callback) {
        AddressLevelQueryTask task = (AddressLevelQueryTask) loadingTasks.get(shippingType);
        if (task != null) {
            task.cancel(true);
        }
        task = new AddressLevelQueryTask(this, context, shippingType, callback);
        task.execute(new Void[0]);
        loadingTasks.put(shippingType, task);
    }

    /**
     * Runs shipping types 0 to 2 once per process. loaded is set even if those loads fail, so later calls
     * do nothing.
     */
    public void initAddresses(Context context) {
        if (!loaded) {
            loadReceipts(context, 0, null);
            loadReceipts(context, 1, null);
            loadReceipts(context, 2, null);
        }
        loaded = true;
    }

}
