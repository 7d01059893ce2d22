package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * How paying for entries works; opened from the buy and cart pay screens.
 */
public class UserPayTipsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = InfoPage.setContent(this, "Payment help", new UserPayTipsBackListener(this));
        InfoPage.addText(column, "1. Each entry costs one coin; one coin is one yuan.");
        InfoPage.addText(column, "2. Your balance is used first. When it is not enough, the rest is paid with the pay method you choose.");
        InfoPage.addText(column, "3. A red packet takes its value off the amount to pay.");
        InfoPage.addText(column, "4. If a payment is still being confirmed, the entries appear in your buy history as soon as it is done. Money paid for entries that could not be bought goes to your balance.");
    }
}
