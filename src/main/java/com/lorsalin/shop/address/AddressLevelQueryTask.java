package com.lorsalin.shop.address;

import android.content.Context;
import android.os.AsyncTask;

import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

import java.util.Collections;
import java.util.List;

/**
 * Loads the receiver list for one level, caches it sorted and reports to the optional callback.
 */
class AddressLevelQueryTask extends AsyncTask {
    final AddressRepository repository;
    private Context context;
    private LoadCallback callback;
    private int level;

    AddressLevelQueryTask(AddressRepository address_repository, Context context, int level, LoadCallback callback) {
        repository = address_repository;
        this.context = context;
        this.level = level;
        this.callback = callback;
    }

    /**
     * Collections.sort is stable, so entries with equal flags keep the server's order.
     */
    private void sortList(List list) {
        Collections.sort(list, new DefaultFirstComparator(this));
    }

    protected ApiResponse queryLevel(Void... params) {
        // Needs a stored session, which is read here without a null check.
        Session session = UserStorage.getSession(context);
        return ShopApi.fetchReceipts(session.getUserId(), session.getToken(), level);
    }

    /**
     * Only a successful reply replaces the cached list. The callback gets the response either way,
     * and the task then removes itself from loadingTasks.
     */
    protected void onLevelResult(ApiResponse response) {
        if (response != null && response.isSuccess()) {
            List list = (List) response.data;
            sortList(list);
            repository.listsByLevel.put(level, list);
        }

        if (callback != null) {
            callback.onLoadFinish(response);
        }
        repository.loadingTasks.remove(level);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryLevel((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onLevelResult((ApiResponse) o);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onLoadStart();
        }
    }
}
