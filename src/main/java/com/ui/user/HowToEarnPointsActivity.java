/*
 * Builds a static help page about earning points. It sets fixed HTML strings for the intro and the
 * support contacts, and inflates one numbered row into the body layout for each entry of
 * taskTitleIds. A boolean intent extra decides whether the bottom button area is shown, and logs
 * an extra analytics event when it is. The page-open event is logged only after the views are
 * built.
 */
package com.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;

public class HowToEarnPointsActivity extends Activity {
	private static final String TAG = HowToEarnPointsActivity.class.getSimpleName();

	private boolean fromCommand = false;

	private void initViews() {
		initTitleBar();

		TextView earnpoints = (TextView) findViewById(R.id.what_points);
		earnpoints.setText(Html.fromHtml(getString(R.string.what_points)));

		TextView howmanyways = (TextView) findViewById(R.id.how_many_ways);
		howmanyways.setText(R.string.how_many_ways);

		LinearLayout itemContainer = (LinearLayout) findViewById(R.id.body_layout);
		// taskTitleIds is an instance field set up at construction, so it is filled before
		// onCreate reaches this line, even though it is declared further down.
		int count = taskTitleIds.length;
		for(int i = 0; i < count; i++){
			// Passing the container with attachToRoot false applies its layout params without
			// attaching the row; addView below does the attaching.
			View item = LayoutInflater.from(HowToEarnPointsActivity.this).inflate(R.layout.earn_points_item_view, itemContainer, false);
			TextView number = (TextView) item.findViewById(R.id.number_view);
			// Rows are numbered from 1; with the six ids listed, the rows read 1 to 6 in array
			// order.
			number.setText(String.valueOf(i + 1));
			TextView content = (TextView) item.findViewById(R.id.content_view);
			content.setText(Html.fromHtml(getString(taskTitleIds[i])));
			itemContainer.addView(item);
		}

		TextView emailTip = (TextView) findViewById(R.id.email_address);
		emailTip.setText(Html.fromHtml(getString(R.string.support_mail_and_address)));

		TextView qqPhoneView = (TextView) findViewById(R.id.tip_view);
		qqPhoneView.setText(Html.fromHtml(getString(R.string.support_qq_and_phone)));
		// Makes the support text selectable so the user can copy it.
		qqPhoneView.setTextIsSelectable(true);

		RelativeLayout btnLayout = (RelativeLayout) findViewById(R.id.btn_layout);
		// Defaults to false when the extra is absent, which hides the button area.
		fromCommand = getIntent().getBooleanExtra("KEY_FROM_COMMAND", false);
		if(fromCommand){
			btnLayout.setVisibility(View.VISIBLE);
			AnalyticsEvents.logHowToEarnPointsActivityOpenWithButton(this);
		}else {
			btnLayout.setVisibility(View.GONE);
		}
		Button earnPointsBtn = (Button) findViewById(R.id.earn_points_btn);
		// The listener is attached whether or not its area is visible.
		earnPointsBtn.setOnClickListener(new OpenIntegrationClickListener(this));
	}

	private void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.how_to_earn_points);

		FrameLayout backLayout = (FrameLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(new FinishClickListener(this));

		FrameLayout shareLayout = (FrameLayout) findViewById(R.id.share);
		shareLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_earn_points);
		initViews();
		AnalyticsEvents.logHowToEarnPointsActivityOpen(this);
	}

	/**
	 * The order here sets both the row order and the numbering, and each added id adds one row.
	 */
	private int[] taskTitleIds = {
			R.string.sign_everyday,
			R.string.share_everyday,
			R.string.new_user_task,
			R.string.buy_everyday,
			R.string.invite_friends,
			R.string.show_prize,
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
