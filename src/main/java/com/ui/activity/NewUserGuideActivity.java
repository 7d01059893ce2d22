/*
 * Builds a static guide screen from layout and string resources. One close listener serves both
 * the back button and the bottom button, so both act the same.
 */
package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

/**
 * The beginner's guide: how to take part and win, then how to show a prize.
 */
public class NewUserGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_guide);
        NewUserGuideCloseListener closeListener = new NewUserGuideCloseListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.new_user_guide);
        findViewById(R.id.back).setOnClickListener(closeListener);
        TextView shopGuide = (TextView) findViewById(R.id.content_1);
        // Each content line is its title and subtitle joined by a colon and a space: title A with
        // subtitle B gives "A: B".
        shopGuide.setText(getString(R.string.shop_guid_title) + ": " + getString(R.string.shop_guid_subtitle));
        TextView showGuide = (TextView) findViewById(R.id.content_2);
        showGuide.setText(getString(R.string.show_guid_title) + ": " + getString(R.string.show_guid_subtitle));
        findViewById(R.id.iknow).setOnClickListener(closeListener);
    }
}
