/*
 * Shows a contact screen with a back button and a label holding the installed version name.
 */
package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class ContactUsActivity extends Activity {

    private TextView versionText;

    private void initViews() {
        initTitleBar();
        versionText = (TextView) findViewById(R.id.version_text);
        versionText.setText(getVersionText());
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.contact_us);
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new ContactUsFinishListener(this));
    }

    /**
     * Joins the version_name string with the package's versionName. On any lookup exception it
     * logs the stack trace and returns null, and the label then shows nothing.
     */
    public String getVersionText() {
        String versionText = null;
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText = getString(R.string.version_name) + versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initViews();
    }
}
