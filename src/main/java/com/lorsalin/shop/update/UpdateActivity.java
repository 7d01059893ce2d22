package com.lorsalin.shop.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;

/**
 * Offers the update found by UpdateService. The download path comes in the extra with the empty
 * key; confirming opens it, and any answer closes the screen.
 */
public class UpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("");
		if (TextUtils.isEmpty(path)) {
			finish();
			return;
		}
		UpdateDialogListener listener = new UpdateDialogListener(this, path);
		new AlertDialog.Builder(this)
				.setTitle(R.string.check_update)
				.setMessage(path)
				.setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, listener)
				.setOnCancelListener(listener)
				.show();
	}
}
