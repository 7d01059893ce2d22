/*
 * Shows the user agreement from a fixed layout and sets the screen title. The title-bar back
 * button gets a UserProtocolBackListener that holds this activity.
 */
package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

/**
 * The user agreement; opened from the settings and the register screen.
 */
public class UserProtocolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.user_protocol_title);
        findViewById(R.id.back).setOnClickListener(new UserProtocolBackListener(this));
    }
}
