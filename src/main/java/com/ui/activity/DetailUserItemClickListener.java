/*
 * Item-click handler for the detail record list that opens UserCenterActivity for the tapped
 * record and passes its nickname, avatar and uid as extras.
 */
package com.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.account.LuckyRecord;
import com.ui.user.UserCenterActivity;
import com.ui.view.BottomHintView;

class DetailUserItemClickListener implements AdapterView.OnItemClickListener {
    final LuckyItemDetailActivity activity;

    DetailUserItemClickListener(LuckyItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the bottom hint row, or on rows whose id falls outside activity.items, are
        // ignored; the id equals the adapter position because DetailListAdapter.getItemId returns
        // it.
        if (view instanceof BottomHintView || activity.items == null || id >= activity.items.size()) {
            return;
        }
        LuckyRecord record = (LuckyRecord) activity.items.get((int) id);
        Intent intent = new Intent(activity, UserCenterActivity.class);
        intent.putExtra("UserCenterActivity.KEY_USER_NAME", record.nickName);
        intent.putExtra("UserCenterActivity.KEY_USER_AVATAR", record.avatar);
        intent.putExtra("UserCenterActivity.KEY_USER_ID", record.uid);
        activity.startActivity(intent);
    }
}
