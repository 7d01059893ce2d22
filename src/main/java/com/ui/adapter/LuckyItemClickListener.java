/*
 * Row click handler, created once for each CartPayRecordHolder. It opens LuckyItemDetailActivity
 * from the adapter's context. holder.info is read only when the row is clicked, so a recycled row
 * opens the record it currently shows.
 */
package com.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.app.account.Lottery;
import com.ui.activity.LuckyItemDetailActivity;

class LuckyItemClickListener implements View.OnClickListener
{
    final CartPayRecordHolder holder;
    final CartPayRecordAdapter adapter;

    LuckyItemClickListener(CartPayRecordHolder holder, CartPayRecordAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }
    /**
     * The Lottery passed on carries only id, taken from info.activityId. Its other fields keep their
     * defaults.
     */
    public void onClick(View v)
    {
        Intent intent = new Intent(this.holder.adapter.context, LuckyItemDetailActivity.class);
        Lottery l = new Lottery();
        l.id = this.holder.info.activityId;
        intent.putExtra("LuckyItemDetailActivity.KEY_DATA", l);
        this.holder.adapter.context.startActivity(intent);
    }

}
