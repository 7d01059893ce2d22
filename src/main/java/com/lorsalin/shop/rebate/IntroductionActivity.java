/*
 * Static introduction screen with a title bar. It sets its layout, titles it with the
 * invitation_code string and wires the back button to IntroductionBackListener, which finishes it.
 */
package com.lorsalin.shop.rebate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class IntroductionActivity extends Activity {

    private void setupViews() {
        findViewById(R.id.back).setOnClickListener(new IntroductionBackListener(this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.invitation_code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_introduction);
        setupViews();
    }

}
