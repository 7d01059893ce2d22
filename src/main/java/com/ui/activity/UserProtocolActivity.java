package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.as.treasure.snatch.shop.R;

/**
 * The user agreement; opened from the settings and the register screen.
 */
public class UserProtocolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = InfoPage.setContent(this, getString(R.string.user_protocol_title),
                new UserProtocolBackListener(this));
        InfoPage.addText(column, "1. An account is for one person and is tied to a phone number. Keep your password to yourself.");
        InfoPage.addText(column, "2. Coins in your balance are used to buy entries; each round is drawn when all its entries are sold, by the published calculation.");
        InfoPage.addText(column, "3. Winners get their prize after filling in the receiver information. Shows of prizes must be your own photos and words.");
        InfoPage.addText(column, "4. Accounts that cheat or disturb the service can be closed.");
    }
}
