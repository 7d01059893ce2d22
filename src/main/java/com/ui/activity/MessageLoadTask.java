/*
 * Background task that loads the stored notifications through NotificationManager2 and shows them
 * on the message screen. Before it runs, it turns off pull-to-refresh on the list. Afterwards it
 * hides the empty view, replaces activity.messages with the filtered result sorted by
 * DescendingIdComparator, rebinds the adapter, and calls loadMessageDetail even when the result is
 * null.
 */
package com.ui.activity;

import android.os.AsyncTask;

import com.app.db.DescendingIdComparator;
import com.app.account.Message2;
import com.data.repository.NotificationManager2;
import com.pulltorefresh.RefreshMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageLoadTask extends AsyncTask<Void, Void, List> {
    final MessageActivity activity;

    MessageLoadTask(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadMessagesInBackground(params);
    }
    
    protected List loadMessagesInBackground(Void... params) {
    	NotificationManager2 manager = NotificationManager2.getInstance();
    	return manager.loadNotifications(activity);
    }

    @Override
    protected void onPostExecute(List result) {
        onMessagesLoaded(result);
    }
    
    protected void onMessagesLoaded(List result) {
    	activity.emptyView.hide();
    	if (result != null) {
            if (activity.messages == null) {
            	activity.messages = new ArrayList<Message2>();
            }
            // The loaded list replaces any earlier messages instead of being merged with them.
            activity.messages = result;
            activity.messages = activity.filterMessages(activity.messages);
            DescendingIdComparator comparator = new DescendingIdComparator();
            Collections.sort(activity.messages, comparator);
            if (activity.adapter != null) {
            	activity.adapter.setItems(activity.messages);
            	activity.adapter.notifyDataSetChanged();
            }
        }
    	// This runs whether or not anything was loaded.
    	activity.loadMessageDetail();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.listView != null) {
            activity.listView.setMode(RefreshMode.DISABLED);
        }
    }
}
