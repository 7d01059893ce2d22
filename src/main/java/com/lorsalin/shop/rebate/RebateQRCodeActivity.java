/*
 * Shows the user's rebate QR code after a login check on every resume. With a session, it starts
 * RebateQRCodeLoadTask only if userId differs from the session's user; the task then sets userId
 * and the image. Without a session it opens LoginActivity once and finishes if the user comes back
 * still logged out.
 */
package com.lorsalin.shop.rebate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.ui.user.LoginActivity;
import com.util.AnalyticsEvents;

public class RebateQRCodeActivity extends Activity {

    ImageView qrImage;
    /**
     * User the shown code belongs to. It is null until a load starts and is reset to null on
     * failure, so the next resume retries.
     */
    String userId;
    private RebateQRCodeLoadTask loadTask;
    private boolean loginRequested;

    private void setupViews() {
        findViewById(R.id.back).setOnClickListener(new RebateQRCodeBackListener(this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.my_recharge_rebate_qrcode));
        qrImage = (ImageView) findViewById(R.id.qrcode);
    }

    private void checkLogin() {
        Session session = UserStorage.getSession(this);
        if (session != null) {
            // Reload only when the code was not yet loaded for this user
            if (!TextUtils.equals(session.getUserId(), this.userId)) {
                loadQrCode();
            }
        } else {
            // The flag is set before startActivity, so the next resume finishes the activity
            // instead of opening login again.
            if (!loginRequested) {
                loginRequested = true;
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                finish();
            }
        }
    }

    private void loadQrCode() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new RebateQRCodeLoadTask(this);
        loadTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_qrcode);
        setupViews();
        AnalyticsEvents.logRebateQrcodeActivityShow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLogin();
    }
}
