/*
 * Shows a fixed pay result screen: the back control closes it, and the detail button opens the pay
 * history through PayHistoryClickListener.
 */
package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class BuyResultConfirmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result_confirm);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.pay_result_title);
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.detail_button).setOnClickListener(new PayHistoryClickListener(this));
    }
}
