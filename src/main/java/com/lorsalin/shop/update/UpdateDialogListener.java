/*
 * One instance serves as both the click and the cancel listener of the update dialog, holding the
 * activity to close and the path to open.
 */
package com.lorsalin.shop.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The positive button opens the download path; every answer, including cancel, closes the
 * activity.
 */
class UpdateDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final UpdateActivity activity;
	final String path;

	UpdateDialogListener(UpdateActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The negative button falls through to finish without opening anything; the path is parsed
		// as a URI for whichever app handles ACTION_VIEW.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
		}
		activity.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
