/*
 * Shows the calculation details for one activity. The activity price from the intent is shown as a
 * coloured "=price" line, and a list of CalcEntry rows loaded by LoadResultTask sits in a frame
 * that starts hidden. onCreate sets the layout, title bar and extras, builds the views, then
 * starts the task with the activity. refreshList copies resultData.items into the adapter whenever
 * resultData is set. Tapping a view tagged with a CalcEntry opens UserCenterActivity for that
 * user.
 */
package com.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.CalcEntry;
import com.app.account.CalcResult;
import com.ui.user.UserCenterActivity;
import com.umeng.analytics.MobclickAgent;

public class GoodsExistingResultActivity extends Activity implements OnClickListener  {
	private static final String pageName = GoodsExistingResultActivity.class.getSimpleName();
	
	ResultListView listView;

	private LinearLayout aFrame;
	String activityId = null;
	private int activityPrice = 0;
	TextView aValue = null;
	private TextView bValue = null;
	TextView resultValue = null;
	
	TextView btnExpandA = null;
	private LinearLayout btnExpandALayout = null;

	LinearLayout mainTitle = null;


	/**
	 * Stays null until it is assigned elsewhere; refreshList checks for null before reading its
	 * items.
	 */
	CalcResult resultData;
	private ResultListAdapter listAdapter;

	/**
	 * Needs a non-empty activity_id and a positive activity_price. For example, a missing id or a
	 * price of 0 calls finish().
	 */
	private void readIntentExtras() {
		Intent iIntent = this.getIntent();
		activityId = iIntent.getStringExtra("activity_id");
		activityPrice = iIntent.getIntExtra("activity_price", 0);
		if (TextUtils.isEmpty(activityId) || activityPrice <= 0) {
			finish();
		}
	}
	private void initTitleBar() {
		((TextView)findViewById(R.id.title)).setText(R.string.calculate_detail_title);
		((FrameLayout)findViewById(R.id.back)).setOnClickListener(new ResultBackClickListener(this));
	}
	private void initViews() {
		mainTitle = (LinearLayout) findViewById(R.id.main_title);

		aValue = (TextView) findViewById(R.id.a_value);
		
		btnExpandA = (TextView) findViewById(R.id.btn_ex_a);
		btnExpandALayout = (LinearLayout) findViewById(R.id.btn_ex_a_layout);
		
		// The down-arrow drawable sits to the right of the expand label with 10 px of padding.
		// Clicks on the surrounding layout, not the label, go to ResultExpandClickListener.
		Drawable graph_uDrawable = getResources().getDrawable(R.drawable.arrow_red_down);

		btnExpandA.setCompoundDrawablesWithIntrinsicBounds(null, null, graph_uDrawable, null);
		btnExpandA.setCompoundDrawablePadding(10);
		
		btnExpandALayout.setOnClickListener(new ResultExpandClickListener(this));

		bValue = (TextView) findViewById(R.id.b_value);

		// The price is built into HTML with "=" in gray and the number in red, so price 100 shows
		// as "=100" with "100" red.
		bValue.setText(Html.fromHtml("<font color=\"#919191\">=</font>"
				+"<font color=\"#ff302d\">"
				+ activityPrice + "</font>"));

		resultValue = (TextView) findViewById(R.id.result_value);

		aFrame = (LinearLayout) findViewById(R.id.a_frame);

		refreshList();
	}
	
	/**
	 * Creates the list view and adapter only on the first call, so later calls just rebind data.
	 * The list is added GONE to aFrame; because aFrame is a LinearLayout, addView gives it
	 * LinearLayout.LayoutParams, which makes the cast for the bottom margin valid.
	 */
	final void refreshList() {
		if (listView == null) {
			listView = new ResultListView(this, this);
			listView.setVisibility(View.GONE);
			aFrame.addView(listView);
			((LinearLayout.LayoutParams) listView.getLayoutParams())
			.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.list_botoom_margin));
		}
		if (listAdapter == null) {
			listAdapter = new ResultListAdapter(this, this);
			listView.setAdapter(listAdapter);
		}
		// While resultData is null, the adapter keeps its current items but is still notified.
		if (resultData != null) {
			listAdapter.setItems(resultData.items);
		}
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		// Only views tagged with a CalcEntry react. The user's name and uid are sent under literal
		// string keys that UserCenterActivity must read back.
		Object tag = v.getTag();
		if (tag instanceof CalcEntry) {
			CalcEntry entry = (CalcEntry)tag;
			Intent iIntent = new Intent(this, UserCenterActivity.class);
			iIntent.putExtra("UserCenterActivity.KEY_USER_NAME", entry.name);
			iIntent.putExtra("UserCenterActivity.KEY_USER_ID", entry.uid);
			startActivity(iIntent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_existing_layout);
		initTitleBar();
		readIntentExtras();
		initViews();
		// The task starts after initViews, so the list and adapter already exist when results are
		// applied.
		new LoadResultTask(this).execute();
	}

	@Override
	protected void onDestroy() {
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

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
