/*
 * Click handler that just calls the activity's showSelector on each click.
 */
package com.lorsalin.shop.address;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ReceiverInfoEidtActivity activity;


    SubmitClickListener(ReceiverInfoEidtActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.showSelector();
    }
}
