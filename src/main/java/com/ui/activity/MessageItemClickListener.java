/*
 * Item-click handler for the message list that switches to the detail panel for the tapped
 * message. It fills the title, time and content, hides the list and sets showingDetail so the back
 * handler can return to the list. It also sets the message's status to 1, calls
 * MessageDao.markRead and logs the title and command.
 */
package com.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.app.db.MessageDao;
import com.app.account.Message2;
import com.util.AnalyticsEvents;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.detailLayout.setVisibility(View.VISIBLE);
        // The list finds the message for the tapped row, header rows (if any) taken into account.
        Message2 message = (Message2) parent.getItemAtPosition(position);
        // The status is changed on the in-memory object before notifyDataSetChanged, so the
        // adapter sees the new value when the list is shown again.
        message.status = 1;
        activity.detailTitle.setText(message.title);
        activity.detailTitle.setVisibility(View.VISIBLE);
        activity.detailTime.setText(message.createdAt);
        activity.detailTime.setVisibility(View.VISIBLE);
        activity.detailContent.setText(message.content);
        activity.detailContent.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
        activity.showingDetail = true;
        // The adapter is refreshed while the list is hidden, so its rows are current when back
        // restores the list.
        activity.adapter.notifyDataSetChanged();
        MessageDao.getInstance().markRead(activity, message);
        AnalyticsEvents.logBellMessageItemClick(activity, message.title, message.command);
    }
}
