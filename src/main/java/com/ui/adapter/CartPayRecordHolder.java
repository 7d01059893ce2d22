/*
 * Holds the views of one pay-record row and fills them from a GroupInfo. The constructor wires two
 * click targets, both of which read info when clicked: the number area opens CheckNumberActivity
 * and the whole row opens LuckyItemDetailActivity. bind picks which numbers go on each of two
 * lines from info.count, which may differ from how many entries the list holds. Each number is
 * followed by two spaces.
 */
package com.ui.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.GroupInfo;

import java.util.ArrayList;

class CartPayRecordHolder
{
    public TextView titleView;
    public TextView numberLine1;
    public TextView numberLine2;
    public TextView timeView;
    public TextView countView;

    public TextView moreView;

    public View numberContainer;

    public GroupInfo info;
    public ArrayList numberList;


    final CartPayRecordAdapter adapter;

    public CartPayRecordHolder(CartPayRecordAdapter adapter,View view)
    {
        this.adapter = adapter;

        titleView = (TextView)view.findViewById(R.id.title);
        numberLine1 = (TextView)view.findViewById(R.id.number1);
        numberLine2 = (TextView)view.findViewById(R.id.number2);
        timeView = (TextView)view.findViewById(R.id.time);
        countView = (TextView)view.findViewById(R.id.count);
        moreView = (TextView)view.findViewById(R.id.more);

        numberContainer = view.findViewById(R.id.number_container);
        // Registered once per holder; later bind calls replace info, and the listener reads it at
        // click time.
        numberContainer.setOnClickListener(new CheckNumberClickListener(this, adapter));

        view.setOnClickListener(new LuckyItemClickListener(this, adapter));
    }
    public void bind(GroupInfo i)
    {
        this.info = i;
        // entries must be an ArrayList, or this cast throws.
        this.numberList = (ArrayList)this.info.entries;

        int count = i.count;

        // The "more" marker appears only when count exceeds 6. Its visibility is read again below
        // to decide how many numbers line two may hold.
        if(count > 6)
        {
            moreView.setVisibility(View.VISIBLE);
        }
        else
        {
            moreView.setVisibility(View.GONE);
        }

        if(count > 3)
        {
            // Line one gets entries 0 to 2. Line two gets entries from index 3 up to index 4 when
            // "more" is shown, or up to index 5 when it is hidden. With count 8 and 8 entries,
            // line two shows entries 3 and 4. With count 6 and 6 entries, it shows entries 3, 4
            // and 5.
            if(this.numberList.size() > 3)
            {
                StringBuilder builder = new StringBuilder();
                for (int n = 0; n < 3; ++n)
                {
                    builder.append(this.numberList.get(n));
                    builder.append("  ");
                }
                numberLine1.setText(builder.toString());
                numberLine1.setVisibility(View.VISIBLE);

                builder = new StringBuilder();
                int length = Math.min(numberList.size(), 5);
                if(moreView.getVisibility() == View.GONE)
                {
                    length = Math.min(numberList.size(), 6);
                }
                for (int n = 3; n < length; ++n)
                {
                    builder.append(numberList.get(n));
                    builder.append("  ");
                }
                numberLine2.setText(builder.toString());
                numberLine2.setVisibility(View.VISIBLE);
            }
            else
            {
                // In this case count is over 3 but at most 3 entries exist. Line one is hidden and
                // line two shows at most the first 2 entries.
                numberLine1.setVisibility(View.GONE);

                StringBuilder builder = new StringBuilder();
                int length = Math.min(numberList.size(), 2);
                for (int n = 0; n < length; ++n)
                {
                    builder.append(this.numberList.get(n));
                    builder.append("  ");
                }
                numberLine2.setText(builder.toString());
                numberLine2.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            StringBuilder builder = new StringBuilder();
            // With count at most 3, only line one is used; it shows up to 3 entries and line two
            // is hidden.
            int length = Math.min(numberList.size(), 3);
            for (int n = 0; n < length; ++n)
            {
                builder.append(this.numberList.get(n));
                builder.append("  ");
            }
            numberLine1.setText(builder.toString());
            numberLine1.setVisibility(View.VISIBLE);

            numberLine2.setVisibility(View.GONE);
        }


        String t = String.format("<font color=\"#ff302d\">第%s期  </font>%s", i.term, i.goodsName);
        titleView.setText(Html.fromHtml(t));

        String textFormat =  adapter.context.getResources().getString(R.string.winner_view_user_cost_des_text2);
        // The highlighted number is info.count, not the size of entries.
        t = String.format("<font color=\"#fb951f\">%s</font><font color=\"#999999\">%s</font>", count, textFormat);
        countView.setText(Html.fromHtml(t));

        this.timeView.setText(adapter.context.getString(R.string.goods_buy_time)+i.desc);
    }
}
