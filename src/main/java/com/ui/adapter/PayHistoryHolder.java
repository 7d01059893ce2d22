/*
 * Caches the four TextViews of a payment-history row and fills them from a TransactionRecord.
 */
package com.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.TransactionRecord;

class PayHistoryHolder
{
    private TextView descriptionView;
    private TextView statusView;
    private TextView dateView;
    private TextView amountView;

    final PayHistoryAdapter adapter;

    public PayHistoryHolder(PayHistoryAdapter adapter,View view)
    {
        this.adapter = adapter;
        descriptionView = (TextView)view.findViewById(R.id.des);
        statusView = (TextView)view.findViewById(R.id.des2);
        dateView = (TextView)view.findViewById(R.id.date);
        amountView = (TextView)view.findViewById(R.id.count1);
    }
    public void bind(TransactionRecord r)
    {
        this.descriptionView.setText(r.title);
        this.dateView.setText(r.time);

        // Only a positive price gets a leading plus: 10 shows "+10", while 0 and -5 show "0" and
        // "-5".
        if(r.price > 0)
        {
            this.amountView.setText(String.format("+%s", r.price));
        }
        else
        {
            this.amountView.setText(String.valueOf(r.price));
        }

        int status = r.status;
        String statusText = null;
        // Statuses 0, 1 and 2 each map to a fixed label. Any other value leaves statusText null,
        // and setText(null) empties the view, so a recycled row does not keep the old label.
        switch (status)
        {
            case 0:
                statusText = "(交易确认中)";
                break;
            case 1:// success
                statusText = "(交易成功)";
                break;
            case 2:// fail
                statusText = "(交易失败)";
                break;
        }
        this.statusView.setText(statusText);
    }
}
