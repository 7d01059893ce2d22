/*
 * Activity that only hosts a LevelUpdateDialog. It reads the level name and number extras and
 * shows the dialog, or finishes at once when either is missing or empty.
 */
package com.lorsalin.shop.level;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class LevelUpdateActivity extends Activity {
    String levelName;
    String levelNumber;

    private void readExtras(Intent intent) {
        if (intent != null) {
            levelName = intent.getStringExtra("extra_level_name");
            levelNumber = intent.getStringExtra("extra_level_number");
        }
        // A null intent leaves both fields null, so the activity finishes in that case too.
        if (TextUtils.isEmpty(levelName) || TextUtils.isEmpty(levelNumber)) {
            finish();
        } else {
            new LevelUpdateDialog(this, this).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(getIntent());
    }
}
