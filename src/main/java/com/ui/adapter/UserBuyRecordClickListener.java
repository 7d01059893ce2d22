package com.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ui.user.CheckNumberActivity;

import java.util.ArrayList;

class UserBuyRecordClickListener implements View.OnClickListener
{
    final UserBuyRecordHolder holder;
    final UserBuyRecordAdapter adapter;

    UserBuyRecordClickListener(UserBuyRecordHolder holder, UserBuyRecordAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }
    /**
     * title and term come from the adapter and are the same for every row. extra holds the
     * activity id written by the adapter before binding.
     */
    public void onClick(View v)
    {
        Intent intent = new Intent(this.holder.adapter.context, CheckNumberActivity.class);
        intent.putExtra("KEY_TITLE", this.holder.adapter.title);
        intent.putStringArrayListExtra("KEY_LIST", (ArrayList)this.holder.info.numbers);
        intent.putExtra("KEY_ORDER_NUMBER_COUNT", this.holder.info.numCount);
        intent.putExtra("KEY_ORDER_ID", this.holder.info.orderId);
        intent.putExtra("KEY_TERM", this.holder.adapter.term);
        intent.putExtra("KEY_ACTIVITY_ID", this.holder.info.extra);

        this.holder.adapter.context.startActivity(intent);
    }

}
