/*
 * Background task that fetches notifications from the server for the stored session and merges
 * them into the message screen. It shows the loading view first and returns null when there is no
 * session. An ApiResponse shared with the fetch reports an unauthorized reply; in that case the
 * task asks UserManager to verify the token and leaves the list untouched. Otherwise the new
 * messages are appended to activity.messages, filtered, sorted with DescendingIdComparator and
 * passed to the adapter.
 */
package com.ui.activity;

import android.os.AsyncTask;

import com.app.db.DescendingIdComparator;
import com.app.account.Message2;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.ApiResponse;
import com.data.repository.NotificationManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageRefreshTask extends AsyncTask<Void, Void, List> {
    final MessageActivity activity;
    /**
     * Filled by fetchNotifications on the background thread and read in onMessagesLoaded on the UI
     * thread.
     */
    ApiResponse loader = new ApiResponse();

    MessageRefreshTask(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadMessagesInBackground(params);
    }
    
    protected List loadMessagesInBackground(Void... params) {
    	Session session = UserStorage.getSession(activity);
        if (session != null) {
        	NotificationManager2 manager = NotificationManager2.getInstance();
        	return manager.fetchNotifications(activity, session, loader);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List result) {
        onMessagesLoaded(result);
    }
    
    protected void onMessagesLoaded(List result) {
    	// On an unauthorized reply the empty view is not hidden and keeps the loading state set in
    	// onPreExecute.
    	if (loader.isUnauthorized()) {
    		UserManager.verifyToken(activity);
    	} else {
    		activity.emptyView.hide();
            if (result != null) {
                if (activity.messages == null) {
                	activity.messages = new ArrayList<Message2>();
                }
                // Appending keeps the messages already loaded, unlike MessageLoadTask, which
                // replaces the list.
                activity.messages.addAll(result);
                activity.messages = activity.filterMessages(activity.messages);
                DescendingIdComparator comparator = new DescendingIdComparator();
                Collections.sort(activity.messages, comparator);
                if (activity.adapter != null) {
                	activity.adapter.setItems(activity.messages);
                	activity.adapter.notifyDataSetChanged();
                }
            }
            super.onPostExecute(result);
    	}
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.emptyView.showLoading();
    }
}
