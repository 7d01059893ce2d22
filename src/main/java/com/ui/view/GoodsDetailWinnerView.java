/*
 * Compound view that inflates a winner layout and fills it from bind with the avatar, nickname,
 * optional location, user id, purchase count, time and lucky number. The result button opens the
 * result screen. Each bind attaches a fresh click handler to the user area, which opens that
 * winner's user center page with the values just bound.
 */
package com.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.ImageLoader;

public class GoodsDetailWinnerView extends LinearLayout implements View.OnClickListener {
    public GoodsDetailWinnerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.goods_detail_winner_view, this);
        Button resultButton = (Button) findViewById(R.id.btn_result);
        resultButton.setOnClickListener(new ResultButtonClickListener(this));
    }

    public void bind(String avatarUrl, String nickName, String location, String userId,
                     int numCount, String time, String luckyNumber) {
        ImageView avatar = (ImageView) findViewById(R.id.avatar);
        ImageLoader.loadAvatar(getContext(), avatar, avatarUrl);
        ((TextView) findViewById(R.id.nick_name2)).setText(nickName);
        TextView nickNameTextView3 = ((TextView) findViewById(R.id.nick_name3));
        // An empty or literal "null" location leaves nick_name3 untouched, so it keeps any
        // earlier text.
        if (!TextUtils.isEmpty(location) && !TextUtils.equals("null", location)) {
            nickNameTextView3.setText(getResources().getString(R.string.specal_string_bracket_text,
                    location));
        }
        // The user id is followed by a resource label wrapped in a font color tag, so the text is
        // parsed as HTML instead of being set literally.
        String uidDesStr = String.format("%s<font color=\"#919191\">%s</font>", userId,
                getResources().getString(R.string.winner_view_user_uid_des_text2));
        ((TextView) findViewById(R.id.id2)).setText(Html.fromHtml(uidDesStr));
        // The resource string is a format pattern filled with numCount and then parsed as HTML.
        // The winner history rows and the number list header use the same template.
        String cost = String.format(
                getResources().getString(R.string.winner_view_user_cost_des_text1), numCount);
        ((TextView) findViewById(R.id.count1)).setText(Html.fromHtml(cost));
        ((TextView) findViewById(R.id.date2)).setText(time);
        String luckNumber = getResources().getString(R.string.winner_view_lucky_number_prefx,
                luckyNumber);
        ((TextView) findViewById(R.id.number_text)).setText(luckNumber);
        // Replacing the listener on every bind keeps clicks pointing at the most recently bound
        // winner when the view is reused.
        findViewById(R.id.user_layout).setOnClickListener(
                new UserLayoutClickListener(this, nickName, avatarUrl, userId));
    }

    @Override
    public void onClick(View v) {
    }
}
