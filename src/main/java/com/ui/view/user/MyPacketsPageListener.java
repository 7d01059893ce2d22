/*
 * Keeps MyPacketsActivity in step with its tabs: a tab change records the index, picks the empty
 * message and puts that tab's adapter on the list.
 */
package com.ui.view.user;

import com.as.treasure.snatch.shop.R;
import com.ui.view.TabListener;

class MyPacketsPageListener implements TabListener {
	final MyPacketsActivity activity;
	
	MyPacketsPageListener(MyPacketsActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onTabChanged(int index) {
    	activity.page = index;
        int noMessageId = R.string.no_packets_message;
        // Tab 0 keeps the no-packets message; every other index gets the not-used message.
        if(activity.page==0){
        	noMessageId = R.string.no_packets_message;
        }else{
        	noMessageId = R.string.packets_not_used_message;
        }
        activity.emptyView.setMessage(noMessageId);
        activity.listView.setAdapter(activity.adapters[index]);
    }

    @Override
    public void onTabClicked(int index) {
    }
}
