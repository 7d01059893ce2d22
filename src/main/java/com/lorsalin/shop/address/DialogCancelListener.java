/*
 * On cancel, replaces the entries of the activity's selectedItems with those of addressItems. The
 * list object is kept; only its contents change.
 */
package com.lorsalin.shop.address;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ReceiverInfoEidtActivity activity;


    DialogCancelListener(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        activity.selectedItems.clear();
        activity.selectedItems.addAll(activity.addressItems);
    }
}
