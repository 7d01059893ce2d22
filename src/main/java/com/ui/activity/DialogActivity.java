/*
 * Shows one of three dialogs, chosen by the "dialog_type" intent extra. The activity finishes
 * without showing anything when the type is 0, when it matches no case, or when the title it needs
 * is missing (type 1 also needs a detail URL). onCreate passes the launching intent to
 * handleIntent, which stores the extras in fields and calls the matching show method. Each show
 * method builds a MessageDialog or RegisterGuideDialog and hands the activity and dialog to
 * listener classes that handle the buttons and cancellation.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;
import com.ui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;

public class DialogActivity extends Activity {
	private int dialogType;
	private String title;
	private String detailUrl;
	
	/**
	 * The register click listener gets both the activity and the dialog, and the show is logged
	 * twice: once through Umeng with a literal event name, once through AnalyticsEvents.
	 */
	private void showRegisterGuide() {
		RegisterGuideDialog dialog = new RegisterGuideDialog(this, this);
		dialog.setOnRegisterClickListener(new DialogRegisterClickListener(this, dialog));
		MobclickAgent.onEvent(this, "Guide_Register_Show");
		dialog.show();
		AnalyticsEvents.logRegisterTipsDialogShow(this);
	}
	/**
	 * Each successful branch returns right after showing its dialog, so the finish() at the end
	 * runs only for a null intent or when no branch matches. For example, type 2 with an empty
	 * title falls through and closes the activity.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			dialogType = intent.getIntExtra("dialog_type", 0);
			if (dialogType == 0) {
				finish();
				return;
			}
			title = intent.getStringExtra("title");
			detailUrl = intent.getStringExtra("detail_url");
			if (dialogType == 1 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(detailUrl)) {
				showParticipateDialog(title, detailUrl);
				return;
			}
			if (dialogType == 2 && !TextUtils.isEmpty(title)) {
				showRedArrivalDialog(title);
				return;
			}
			
			if (dialogType == 3) {
				showRegisterGuide();
				return;
			}
			
		}
		finish();
	}
	
	private void showRedArrivalDialog(String dialogTitle) {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitleRes(R.string.red_arrival_title);
		dialog.setTitleColor(getResources().getColor(R.color.text_red_color));
		dialog.setMessage(String.format(getString(R.string.red_arrival_message), dialogTitle));
		
		dialog.setNegativeTextRes(R.string.red_arrival_right);
		// Here the negative button carries the dialog's action and the positive button closes it.
		// Cancelling by back or by an outside tap goes to a separate listener from the close
		// button.
		dialog.setNegativeListener(new RedArrivalConfirmListener(this, dialog));
		
		dialog.setPositiveTextRes(R.string.close);
		dialog.setPositiveListener(new RedArrivalCloseListener(this, dialog));
		dialog.setOnCancelListener(new RedArrivalDismissListener(this));
		
		dialog.show();
	}
	
	private void showParticipateDialog(String title, String url) {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitleRes(R.string.activity_participate_title);
		dialog.setTitleColor(getResources().getColor(R.color.text_red_color));
		dialog.setMessage(String.format(getString(R.string.activity_participate_message), title));
		
		dialog.setNegativeTextRes(R.string.activity_participate_right);
		// The URL and the title go to the listener together, so the negative button has what it
		// needs to open the detail page.
		dialog.setNegativeListener(new DialogOpenUrlClickListener(this, url, title, dialog));
		
		dialog.setPositiveTextRes(R.string.close);
		dialog.setPositiveListener(new DialogDismissFinishListener(this, dialog));
		dialog.setOnCancelListener(new ParticipateDismissListener(this));
		dialog.show();
	}
	
	/**
	 * Repeats handleIntent's checks for types 1 and 2 only, so type 3 returns false here. For
	 * example, (2, "x", null) is true and (1, "x", "") is false.
	 */
	public static boolean isValidDialogParams(int dialogType, String title,
			String detailUrl) {
		return (dialogType == 1 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(detailUrl))
				|| (dialogType == 2 && !TextUtils.isEmpty(title));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handleIntent(getIntent());
	}
}
