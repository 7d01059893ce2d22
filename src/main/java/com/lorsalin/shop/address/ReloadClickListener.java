/*
 * Click handler whose only action is calling the activity's hideKeyboard.
 */
package com.lorsalin.shop.address;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ReceiverInfoEidtActivity activity;


    ReloadClickListener(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
    }
}
