/*
 * Screen that loads activity_invitation_code, titles it with the invitation_code string and wires
 * its back button to InvitationCodeBackListener to finish it.
 */
package com.lorsalin.shop.rebate;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class InvitationCodeEditActivity extends Activity {

    private void setupViews() {
        findViewById(R.id.back).setOnClickListener(new InvitationCodeBackListener(this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.invitation_code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because its findViewById calls need it.
        setContentView(R.layout.activity_invitation_code);
        setupViews();
    }

}
