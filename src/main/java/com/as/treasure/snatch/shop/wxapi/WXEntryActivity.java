package com.as.treasure.snatch.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsalin.shop.share.ShareManager;

/**
 * The screen WeChat opens to answer a share (it looks for <package>.wxapi.WXEntryActivity): hands
 * the answer to ShareManager and closes.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareManager.getInstance().handleWxIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ShareManager.getInstance().handleWxIntent(intent);
        finish();
    }
}
