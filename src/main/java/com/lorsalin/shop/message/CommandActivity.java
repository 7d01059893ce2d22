/*
 * Activity with no layout that acts on a message click: it logs the click when both title and
 * content extras are non-empty, hands any non-empty command extra to CommandUtil together with the
 * title, and finishes at once.
 */
package com.lorsalin.shop.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.util.AnalyticsEvents;

public class CommandActivity extends Activity {

	private void handleIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			final String title = intent.getStringExtra("extra_title");
			final String content = intent.getStringExtra("extra_content");
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
				AnalyticsEvents.logMessageClick(this, title, content);
			}

			final String command = intent.getStringExtra("extra_command");
			if (!TextUtils.isEmpty(command)) {
				// The title is passed even when it is empty or null, since only the command is
				// checked here.
				CommandUtil.dispatchCommand(this, command, title);
			}
		}
		// finish runs in every case, including a null intent or no command, so nothing is left on
		// screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
	}
}
