/*
 * Back handler that offers saving when the activity reports changes and otherwise finishes it
 * straight away.
 */
package com.lorsalin.shop.address;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final ReceiverInfoEidtActivity activity;


    BackClickListener2(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        if (activity.hasChanges()) {
            activity.showSaveDialog();
        } else {
            activity.finish();
        }
    }
}
