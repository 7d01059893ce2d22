package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

/**
 * How paying for entries works; opened from the buy and cart pay screens.
 */
public class UserPayTipsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pay_tips);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.user_pay_tips_title);
        findViewById(R.id.back).setOnClickListener(new UserPayTipsBackListener(this));
    }
}
