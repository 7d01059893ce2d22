/*
 * Fills one buy-record row from a WinnerInfo: a time-based title, at most three numbers, a "more"
 * marker and a count. The row's click listener is attached once in the constructor and reads info
 * at click time.
 */
package com.ui.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.WinnerInfo;

import java.util.ArrayList;

class UserBuyRecordHolder
{
    public TextView titleView;
    public TextView numberView;
    public TextView countView;

    public TextView moreView;

    public WinnerInfo info;
    public ArrayList numbers;


    final UserBuyRecordAdapter adapter;

    public UserBuyRecordHolder(UserBuyRecordAdapter adapter,View view)
    {
        this.adapter = adapter;

        titleView = (TextView)view.findViewById(R.id.title);
        numberView = (TextView)view.findViewById(R.id.number);
        countView = (TextView)view.findViewById(R.id.count);
        moreView = (TextView)view.findViewById(R.id.more);

        view.setOnClickListener(new UserBuyRecordClickListener(this, adapter));
    }
    public void bind(WinnerInfo i)
    {
        this.info = i;
        String time = i.time;
        this.numbers = (ArrayList)i.numbers;

        int count = i.numCount;
        int length = count;
        // More than 3 numbers shows the marker and caps the text at 3, so numCount 5 shows entries
        // 0 to 2. numCount 2 shows both entries.
        if(count > 3)
        {
            moreView.setVisibility(View.VISIBLE);
            length = 3;
        }
        else
        {
            moreView.setVisibility(View.GONE);
        }


        StringBuilder builder = new StringBuilder();
        // Reads up to min(numCount, 3) entries, so numbers must hold at least that many, or get
        // throws.
        for (int n = 0; n < length; ++n)
        {
            builder.append(numbers.get(n));
            builder.append("  ");
        }
        this.titleView.setText(this.adapter.context.getResources().getString(R.string.winner_view_user_time_prefx, time));
        numberView.setText(builder.toString());

        String textFormat =  this.adapter.context.getResources().getString(R.string.winner_view_user_cost_des_text2);

        // The number in the highlighted part is numCount, not the size of numbers.
        String t = String.format("<font color=\"#fb951f\">%s</font><font color=\"#999999\">%s</font>", count, textFormat);
        countView.setText(Html.fromHtml(t));
    }
}
