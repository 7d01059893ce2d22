/*
 * Receives share parameters by intent, shows the bottom share dialog, and registers itself as the
 * ShareManager callback so share results come back here. QQ SDK results arrive through
 * onActivityResult and are forwarded to ShareManager. A successful share starts
 * IntegrationShareTask, whose completion finishes the activity. A cancel shows a toast and
 * finishes, and a failure finishes at once. On resume, on focus gain or on a background tap with
 * the dialog gone, it checks after 50 ms whether a claim task exists and finishes if there is
 * none.
 */
package com.lorsalin.shop.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.util.AppUtils;
import com.util.Logger;
import com.util.UiHelper;

public class ShareActivity extends Activity implements ShareCallback{
    IntegrationShareTask shareTask;
    ShareDialog shareDialog;
    String title;
    String content;
    String url;
    String imageUrl;
    String source;


    /**
     * Title, content and url must all be non-empty for the dialog to show. Otherwise, including
     * when the intent is null, any open dialog is dismissed and the activity finishes. The same
     * dialog object is reused across new intents.
     */
    private void loadIntent(Intent data) {
        if (data != null) {
            this.title = data.getStringExtra("share_title");
            this.content = data.getStringExtra("share_content");
            this.url = data.getStringExtra("share_url");
            this.imageUrl = data.getStringExtra("share_image_url");
            this.source = data.getStringExtra("share_source");

            if (!TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(this.content) && !TextUtils.isEmpty(this.url)){
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this, this);
                }

                shareDialog.show();
                ShareManager.getInstance().setCallback(this);
                return;
            }
        }

        //直接关闭
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        this.finish();
    }

    /**
     * Does nothing while the dialog is still visible or if it was never created.
     */
    final void checkDialogShowing() {
        if (shareDialog != null && !shareDialog.isShowing()) {
            UiHelper.postDelayed(new FinishIfNoShareTask(this), 50);
        }
    }

    @Override
    public void onShareClosed() {
        finish();
    }

    @Override
    public void startIntegrationShare() {
        // Only one claim task is kept: a pending one is cancelled before its replacement starts.
        if(shareTask != null){
            shareTask.cancel(true);
        }
        shareTask = new IntegrationShareTask(this, this);
        shareTask.execute();
    }

    @Override
    public void onShareCancelled() {
        Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        Logger.log("shareActivity", String.format("%s_%s", requestCode, resultCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout baseLayout = new LinearLayout(this);
        setContentView(baseLayout);
        loadIntent(getIntent());
        baseLayout.setOnClickListener(new ShareLayoutClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Once the callback is null, results that arrive later are dropped by ShareManager's null
        // checks.
        ShareManager.getInstance().releaseResource();
        ShareManager.getInstance().setCallback(null);
        if(shareTask != null){
            shareTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkDialogShowing();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && !AppUtils.isAppInBackground(this)){
            checkDialogShowing();
        }
    }
}
