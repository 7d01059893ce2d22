/*
 * Progress dialog with a message line. The message is kept in a field so it can be set before the
 * views exist: bindViews and onStart apply it, and setMessage also updates the view once bound.
 */
package com.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class LoadingDialog extends Dialog {

	private CharSequence message;
	private ProgressBar progressBar;
	private TextView messageView;
	
	public void setMessage(CharSequence message) {
		this.message = message;

		if (messageView != null) {
			messageView.setText(message);
		}
	}
	
	public LoadingDialog(Context context) {
		super(context, R.style.DialogTheme);
	}
	
	private void bindViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		messageView = (TextView) findViewById(R.id.message);
		messageView.setText(message);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bindViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reapplies the stored message each time the dialog is shown.
		messageView.setText(message);
	}
}
