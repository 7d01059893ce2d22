/*
 * Background fetch of one shipping type's receipt list for AddressRepository. onPreExecute tells
 * the callback the load started, doInBackground calls ShopApi with the stored session, and
 * onPostExecute stores the list and clears the repository's task entry. The repository's two maps,
 * listsByShippingType and loadingTasks, are the state shared with AddressRepository.loadReceipts.
 */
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
 * Loads the receiver list for one shipping type, caches it sorted and reports to the optional
 * callback.
 */
class AddressLevelQueryTask extends AsyncTask {
    final AddressRepository repository;
    private Context context;
    private LoadCallback callback;
    private int shippingType;

    AddressLevelQueryTask(AddressRepository address_repository, Context context, int shippingType, LoadCallback callback) {
        repository = address_repository;
        this.context = context;
        this.shippingType = shippingType;
        this.callback = callback;
    }

    private void sortList(List list) {
        Collections.sort(list, new DefaultFirstComparator(this));
    }

    protected ApiResponse queryReceipts(Void... params) {
        Session session = UserStorage.getSession(context);
        return ShopApi.fetchReceipts(session.getUserId(), session.getToken(), shippingType);
    }

    protected void onReceiptsResult(ApiResponse response) {
        if (response != null && response.isSuccess()) {
            List list = (List) response.data;
            // Sorting happens before caching, so getList callers see the default address first.
            // For example, flags 0,1,0 become 1,0,0, and the sort keeps non-defaults in their
            // server order.
            sortList(list);
            repository.listsByShippingType.put(shippingType, list);
        }

        if (callback != null) {
            callback.onLoadFinish(response);
        }
        // The entry is removed after the callback, so a later loadReceipts for this type finds no
        // running task to cancel.
        repository.loadingTasks.remove(shippingType);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryReceipts((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        onReceiptsResult((ApiResponse) o);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onLoadStart();
        }
    }
}
