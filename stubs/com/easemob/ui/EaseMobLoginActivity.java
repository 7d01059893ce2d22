// Stand-in for the EaseMob UI kit's chat login screen: a plain screen saying that customer chat
// is not available in this build.
package com.easemob.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class EaseMobLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Customer chat is not available in this build.");
        setContentView(text);
    }
}
