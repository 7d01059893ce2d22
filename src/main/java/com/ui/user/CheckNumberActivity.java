/*
 * Shows one order's numbers in a grid, headed by the goods title and a line giving how many
 * numbers were ordered. onCreate reads the launching intent first and builds the views second,
 * because the views read the fields that the intent fills. When the intent's list is shorter than
 * the ordered count, a background task starts to load the rest. The back button and a title-bar
 * text button each get a listener built with this activity. Analytics page timing is opened in
 * onResume and closed in onPause.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CheckNumberActivity extends Activity {
	private static final String TAG = CheckNumberActivity.class
			.getSimpleName();

	private TextView titleView;
	private View backButton;
	private TextView goodsTitleView;
	private GridView numberGrid;
	List numbers = new ArrayList();
	CheckNumberAdapter numberAdapter;
	private TextView countView;
	private int orderNumberCount;
	private long term;
	private String title;
	long orderId;
	String activityId;

	TextView errorMessageView;
	TextView contactUsView;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.check_number_title));

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new CheckNumberCloseListener(this));

		FrameLayout shareFrameLayout = (FrameLayout) this
				.findViewById(R.id.share);
		ImageView shareImageView = (ImageView) findViewById(R.id.share_image);
		TextView shareText = (TextView) this.findViewById(R.id.right_text);
		shareText.setVisibility(View.VISIBLE);
		shareText.setText(R.string.check_num_refresh);
		shareImageView.setVisibility(View.GONE);
		shareFrameLayout.setVisibility(View.VISIBLE);
		shareFrameLayout.setOnClickListener(new CheckNumberClickListener(this));

		goodsTitleView = (TextView) findViewById(R.id.goods_title);
		countView = (TextView) findViewById(R.id.count);

		// A term of 0 is the default when the extra is absent, and it means no term prefix.
		// Otherwise the formatted term is joined straight onto the front of the title, with no
		// separator added here.
		if (term != 0) {
			String head = String.format(getResources().getString(R.string.format_term), term);
			String titleString = head + title;
			goodsTitleView.setText(titleString);
		} else {
			goodsTitleView.setText(title);
		}
		// Needs orderNumberCount already read from the intent, so readIntent must run before
		// initViews.
		showCost(orderNumberCount);

		numberGrid = (GridView) findViewById(R.id.number_list);
		numberAdapter = new CheckNumberAdapter(this, numbers);
		numberGrid.setAdapter(numberAdapter);

		numberAdapter.notifyDataSetChanged();

		errorMessageView = (TextView) findViewById(R.id.error_message);
		contactUsView = (TextView) findViewById(R.id.contact_us);
		contactUsView.setText(Html.fromHtml(getString(R.string.check_num_contact_us)));


	}

	/**
	 * Not private, so other classes in this package can update the count line. The formatted
	 * string is parsed as HTML, so markup in the resource is rendered.
	 */
	final void showCost(int cost) {
		String peopleCost = String.format(getResources().getString(R.string.winner_view_user_cost_des_text1), cost);
		countView.setText(Html.fromHtml(peopleCost));
	}

	private void readIntent() {
		Intent intent = this.getIntent();
		// Can be null when the extra is missing; the null check below then skips the load task.
		numbers = intent.getStringArrayListExtra("KEY_LIST");
		title = intent.getStringExtra("KEY_TITLE");
		term = intent.getLongExtra("KEY_TERM", 0);
		orderNumberCount = intent.getIntExtra("KEY_ORDER_NUMBER_COUNT", 0);
		orderId = intent.getLongExtra("KEY_ORDER_ID", 0);
		activityId = intent.getStringExtra("KEY_ACTIVITY_ID");

		// the intent carried fewer numbers than were ordered, so load the rest
		if (numbers != null && numbers.size() < orderNumberCount) {
			// For example, 3 numbers in the intent against an ordered count of 10 starts the task,
			// while 10 against 10 does not.
			CheckNumberLoadTask task = new CheckNumberLoadTask(this, activityId, orderId);
			task.execute(new Void[0]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_number);
		// Order matters here, because initViews reads title, term, orderNumberCount and numbers,
		// which readIntent sets.
		readIntent();
		initViews();
	}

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
