package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
        setContentView(R.layout.activity_user_prize_tips);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.tips_win);
        findViewById(R.id.back).setOnClickListener(this);
        setHtml(R.id.content_1, R.string.receive_tips_content);
        setHtml(R.id.content_2, R.string.receive_shipping_tips);
        setHtml(R.id.content_3, R.string.receive_tips_detail);
        findViewById(R.id.go).setOnClickListener(this);
    }

    private void setHtml(int viewId, int stringId) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(Html.fromHtml(getString(stringId)));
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
