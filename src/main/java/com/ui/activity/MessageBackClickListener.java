/*
 * Back handler for the message screen. While a message detail is open, it hides the detail, shows
 * the list again and clears showingDetail; otherwise it finishes the activity.
 */
package com.ui.activity;

import android.view.View;

class MessageBackClickListener implements View.OnClickListener {
    final MessageActivity activity;

    MessageBackClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	if (activity.showingDetail) {
            activity.detailLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.showingDetail = !activity.showingDetail;
        } else {
        	activity.finish();
        }
    }
}
