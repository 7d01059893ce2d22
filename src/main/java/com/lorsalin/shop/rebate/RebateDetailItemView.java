/*
 * One row of the rebate record list, showing the date, partner id, amount and a level tag.
 * RebateDetailAdapter calls bind for each record. bind reformats the reward time and picks the
 * tag's background and text from the relation level.
 */
package com.lorsalin.shop.rebate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.RewardRecord;
import com.util.UiHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class RebateDetailItemView extends LinearLayout {

    private TextView dateText;
    private TextView tagText;
    private TextView amountText;
    private TextView idText;

    public RebateDetailItemView(Context context) {
        this(context, null);
    }

    public RebateDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RebateDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The row stacks its inflated children vertically.
        setOrientation(LinearLayout.VERTICAL);
        setupView(context);
    }

    /**
     * Turns a timestamp in yyyy-MM-dd HH:mm:ss form into MM/dd HH:mm, dropping the year and the
     * seconds. Both formats use Locale.US, so parsing and the digits shown don't depend on the
     * device locale.
     */
    private String formatDate(String time) {
        SimpleDateFormat src = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat tar = new SimpleDateFormat("MM/dd HH:mm", Locale.US);
        String finalString = time;
        try {
            finalString = tar.format(src.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalString;
    }

    private void setupView(Context context) {
        inflate(context, R.layout.rebate_detail_view, this);
        // left_text holds the date and right_text the amount, with the id and tag in the middle.
        dateText = (TextView) findViewById(R.id.left_text);
        idText = (TextView) findViewById(R.id.middle_id_text);
        tagText = (TextView) findViewById(R.id.middle_tag_text);
        amountText = (TextView) findViewById(R.id.right_text);
    }

    public void bind(RewardRecord record) {
        dateText.setText(formatDate(record.rewardTime));
        // String.valueOf prints the values as they are, with no currency or number formatting.
        idText.setText(String.valueOf(record.partnerId));
        amountText.setText(String.valueOf(record.amount));
        // Levels 1 to 3 each get their own background and label. Any other value clears both,
        // which keeps a reused row from showing the previous record's tag.
        if (record.relationLevel == 1) {
            UiHelper.setBackgroundCompat(tagText, getResources().getDrawable(R.drawable.level_1_bg));
            tagText.setText(getResources().getString(R.string.rebate_level_1));
        } else if (record.relationLevel == 2) {
            UiHelper.setBackgroundCompat(tagText, getResources().getDrawable(R.drawable.level_2_bg));
            tagText.setText(getResources().getString(R.string.rebate_level_2));
        } else if (record.relationLevel == 3) {
            UiHelper.setBackgroundCompat(tagText, getResources().getDrawable(R.drawable.level_3_bg));
            tagText.setText(getResources().getString(R.string.rebate_level_3));
        } else {
            UiHelper.setBackgroundCompat(tagText, null);
            tagText.setText("");
        }
    }
}
