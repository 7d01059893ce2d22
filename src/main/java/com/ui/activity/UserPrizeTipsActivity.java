package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.as.treasure.snatch.shop.R;
import com.ui.user.UserWinHistoryActivity;
import com.util.ActivityStarter;

/**
 * Told when the user has won: how to get the prize, and a way to the wins list.
 */
public class UserPrizeTipsActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = InfoPage.setContent(this, getString(R.string.tips_win), this);
        InfoPage.addText(column, Html.fromHtml(getString(R.string.receive_tips_content)));
        InfoPage.addText(column, Html.fromHtml(getString(R.string.receive_shipping_tips)));
        InfoPage.addText(column, Html.fromHtml(getString(R.string.receive_tips_detail)));
        Button button = new Button(this);
        button.setText(R.string.status_award);
        button.setOnClickListener(this);
        column.addView(button);
    }

    /**
     * The button opens the wins list; the back button only closes.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof Button) {
            ActivityStarter.startActivity(this, UserWinHistoryActivity.class);
        }
        finish();
    }
}
