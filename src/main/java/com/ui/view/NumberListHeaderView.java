/*
 * Header view for a user's number list. It inflates its layout once and caches four text views,
 * which setHeaderData fills with the goods title, a formatted term, an HTML-formatted count and a
 * fixed description.
 */
package com.ui.view;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class NumberListHeaderView extends LinearLayout {
    private TextView goodsTitleText, termText, countText, descText;

    public NumberListHeaderView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Must run after inflate, because the lookups search the children that inflate just added to
     * this layout.
     */
    private void findViews() {
        goodsTitleText = (TextView) findViewById(R.id.goods_title);
        termText = (TextView) findViewById(R.id.term);
        countText = (TextView) findViewById(R.id.count);
        descText = (TextView) findViewById(R.id.des);
    }

    private void initView(Context context) {
        inflate(context, R.layout.user_number_list_header_view, this);
        findViews();
    }

    public void setHeaderData(String goodsTitle, int term, int count) {
        goodsTitleText.setText(goodsTitle);
        String termStr = getResources().getString(R.string.my_buy_record_term_prefx_text, term);
        termText.setText(termStr);
        // The count template is formatted first and then parsed as HTML, so markup in the resource
        // string is rendered.
        String countStr = String.format(getResources().getString(R.string.winner_view_user_cost_des_text1),
                count);
        countText.setText(Html.fromHtml(countStr));
        descText.setText(R.string.my_buy_record_top_des_record);
    }
}
