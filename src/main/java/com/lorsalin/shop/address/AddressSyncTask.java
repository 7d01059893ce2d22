package com.lorsalin.shop.address;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.account.ReceiverAddress;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.data.repository.ShopApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads receiver addresses kept on the device as server receipts; the local store then keeps
 * only the ones that were not saved.
 */
class AddressSyncTask extends AsyncTask {
    final AddressRepository owner;
    private Context context;

    AddressSyncTask(AddressRepository address_repository, Context context) {
        owner = address_repository;
        this.context = context;
    }

    protected Void syncInBackground(Void... params) {
        List list = UserStorage.getReceivers(context);
        Session session = UserStorage.getSession(context);
        // Does nothing without a session or when the local list is empty.
        if (session != null && !list.isEmpty()) {
            List unsent = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                ReceiverInfo receiver = new ReceiverInfo();
                ReceiverAddress address = (ReceiverAddress) list.get(i);
                receiver.name = address.name;
                receiver.address = address.addressDetail;
                receiver.phone = address.phone;
                // the first stored address becomes the default one
                receiver.defaultFlag = i != 0 ? 0 : 1;

                if (!TextUtils.isEmpty(address.area)) {
                    // Splits on single spaces into area names only, with no ids, e.g. "A B C"
                    // gives three areas.
                    String areas[] = address.area.split(" ");
                    for (String areaName : areas) {
                        AddressArea areaId = new AddressArea();
                        areaId.name = areaName;
                        receiver.areas.add(areaId);
                    }
                }
                if (!ShopApi.submitReceipt(session.getUserId(), session.getToken(), receiver).isSuccess()) {
                    unsent.add(address);
                }
            }
            // Only the entries the server did not save stay, so the next sync does not send the others again.
            UserStorage.saveReceivers(context, unsent);
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return syncInBackground((Void[]) params);
    }
}
