package com.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ui.user.CheckNumberActivity;

import java.util.ArrayList;

class CheckNumberClickListener implements View.OnClickListener
{
    final CartPayRecordHolder holder;
    final CartPayRecordAdapter adapter;

    CheckNumberClickListener(CartPayRecordHolder holder, CartPayRecordAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }
    /**
     * Fields are read at click time. orderId goes under KEY_ORDER_ID and activityId under
     * KEY_ACTIVITY_ID. entries must be an ArrayList, or the cast throws.
     */
    public void onClick(View v)
    {
        Intent intent = new Intent(this.holder.adapter.context, CheckNumberActivity.class);

        intent.putStringArrayListExtra("KEY_LIST", (ArrayList)this.holder.info.entries);
        intent.putExtra("KEY_TITLE", this.holder.info.goodsName);
        intent.putExtra("KEY_TERM", this.holder.info.term);
        intent.putExtra("KEY_ORDER_ID", this.holder.info.orderId);
        intent.putExtra("KEY_ORDER_NUMBER_COUNT", this.holder.info.count);
        intent.putExtra("KEY_ACTIVITY_ID", this.holder.info.activityId);

        this.holder.adapter.context.startActivity(intent);
    }
}
