/*
 * Back-button click handler that finishes the InvitationCodeEditActivity it holds, whichever view
 * was clicked.
 */
package com.lorsalin.shop.rebate;

import android.view.View;

class InvitationCodeBackListener implements View.OnClickListener {

    final InvitationCodeEditActivity activity;

    InvitationCodeBackListener(InvitationCodeEditActivity a) {activity = a;}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
