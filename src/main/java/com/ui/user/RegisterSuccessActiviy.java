/*
 * Shows a registration-success dialog only when the launching intent carries nonzero hot_gid and
 * easy_gid, and finishes at once otherwise. No layout is set, so the dialog is the whole UI.
 * Dismiss and cancel go to their own listeners. Showing the dialog logs a Register_Success_Dialog
 * event with a parameter map.
 */
package com.ui.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RegisterSuccessActiviy extends Activity {

	private static final String pageName = RegisterSuccessActiviy.class.getSimpleName();
	
	int hotGid;
	int easyGid;

	private Dialog successDialog;

	private void showSuccessDialog() {
		successDialog = new RegisterSuccessDialog(this, this);
		successDialog
				.setOnDismissListener(new RegisterSuccessDismissListener(this));
		successDialog.setOnCancelListener(new RegisterSuccessCancelListener(this));
		successDialog.show();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("动作", "显示");
		MobclickAgent.onEvent(this, "Register_Success_Dialog" , parameters);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			hotGid = intent.getIntExtra("hot_gid", 0);
			easyGid = intent.getIntExtra("easy_gid", 0);
			// For example, hot_gid 5 with easy_gid missing reads easy_gid as 0, and the activity
			// closes without a dialog.
			if (hotGid != 0 && easyGid != 0) {
				showSuccessDialog();
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (successDialog != null && successDialog.isShowing()) {
			// The dismiss listener is removed first, so the dismiss forced by teardown does not
			// run it.
			successDialog.setOnDismissListener(null);
			successDialog.dismiss();
		}
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }
}
