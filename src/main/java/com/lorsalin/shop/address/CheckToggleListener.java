/*
 * Click handler that flips the activity's checkBox between checked and unchecked on each click.
 */
package com.lorsalin.shop.address;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final ReceiverInfoEidtActivity activity;


    CheckToggleListener(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.checkBox.setChecked(!activity.checkBox.isChecked());
    }
}
