/*
 * Shows the user's points total with an animated counter and a list of earning rules grouped by
 * category. From here the user can exchange points, open the details or open a how-to screen. Data
 * comes from a CategoryList passed in the intent, from a LoadIntegrationTask when none is passed
 * and a session exists, and from ProfileManager, which this activity observes between onResume and
 * onPause. Each path ends in refreshPoints, which flattens the categories into the adapter's mixed
 * list of titles and rules and updates the counter. Without a session the login screen opens for a
 * result.
 */
package com.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.account.CategoryList;
import com.app.account.RuleGroup;
import com.app.account.UserStorage;
import com.data.repository.ProfileManager;
import com.lorsalin.shop.MainActivity;
import com.ui.user.HowToEarnPointsActivity;
import com.ui.user.IntegrationDetailActivity;
import com.ui.user.LoginActivity;
import com.ui.view.MessageDialog;
import com.util.ActivityStarter;
import com.util.AnalyticsEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class IntegrationActivity extends Activity implements OnClickListener, Observer {
	private ListView integrationList;
	
	TextView integrationPoints;
	
	private View leftContainer;
	private View rightContainer;

	private View shareButton;
	private View backButton;
	private CategoryList integrationInfo;
	ValueAnimator pointsAnimator;
	/**
	 * The total currently on screen; refreshPoints compares it with the new total to decide
	 * whether to animate.
	 */
	private long displayedPoints;
	
	private LoadIntegrationTask loadTask;
	private ExchangePointsTask exchangeTask;
	
	/**
	 * Created at construction and replaced in initViews. The instance bound to the list is
	 * therefore the one handleIntent and refreshPoints write items into.
	 */
	private IntegrationAdapter integrationAdapter = new IntegrationAdapter(this);
	
	/**
	 * Animates a float from the old total to the new one. The update listener gets each frame, and
	 * the end listener is given toValue, the final total.
	 */
	private ValueAnimator createPointsAnimator(long fromValue, long toValue) {
		ValueAnimator animator = ValueAnimator.ofFloat(fromValue, toValue);
		animator.addUpdateListener(new PointsUpdateListener(this));
		animator.addListener(new PointsAnimatorListener(this, toValue));
		return animator;
	}
	
	/**
	 * Builds one list of headers and rules. For example, groups A[r1,r2], B[], C[r3] become
	 * [A.title, r1, r2, C.title, r3]. A group with null or empty rules is skipped, title included.
	 * The cast expects records to hold RuleGroup objects.
	 */
	private List flattenRecords(List records) {
		List items = new ArrayList();
		for(RuleGroup group : (List<RuleGroup>)records) {
			if (group.rules == null || group.rules.isEmpty()) {
				continue;
			}
			items.add(group.title);
			items.addAll(group.rules);
		}
		return items;
	}
	
	private void initViews() {
		setContentView(R.layout.activity_integration);
		integrationList = (ListView) findViewById(R.id.integration_list);
		integrationPoints = (TextView) findViewById(R.id.integration);
		
		leftContainer = findViewById(R.id.left_container);
		leftContainer.setOnClickListener(this);
		rightContainer = findViewById(R.id.right_container);
		rightContainer.setOnClickListener(this);
		
		((TextView)findViewById(R.id.title)).setText(getString(R.string.my_integration));
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		ImageView shareImageView = ((ImageView)findViewById(R.id.share_image));
		Drawable shareDrawable = getResources().getDrawable(R.drawable.share_comment_icon);
		// SRC_IN tints the share icon solid white while keeping its shape.
		shareDrawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
		shareImageView.setImageDrawable(shareDrawable);
		shareButton = findViewById(R.id.share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(this);
		integrationAdapter = new IntegrationAdapter(this);
		integrationList.setAdapter(integrationAdapter);
		// A transparent selector and zero divider height remove row highlighting and the gaps
		// between rows.
		integrationList.setSelector(getResources().getDrawable(R.color.translucent_color));
		integrationList.setDividerHeight(0);
	}
	
	final void showExchangeSuccess(int points, int price) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle(getString(R.string.exchange_success));
		dialog.setTitleColor(getResources().getColor(R.color.text_red_color));
		// The exchange message is formatted with points first and price second, so the resource
		// placeholders must follow that order.
		String msg = String.format(getString(R.string.exchange_message), points, price);
		dialog.setMessage(msg);
		dialog.setMessageGravity(Gravity.LEFT);
		
		dialog.setNegativeTextRes(R.string.i_know);
		dialog.setNegativeBackground(R.drawable.selector_btn_with_red_color);
		dialog.setNegativeListener(new ExchangeSuccessConfirmListener(this, dialog));
		
		dialog.setPositiveTextRes(R.string.trun_to_integration_history);
		dialog.setPositiveBackground(R.drawable.solid_gray_button);
		dialog.setPositiveListener(new ExchangeHistoryClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * An intent-supplied CategoryList takes priority. Without one, the session decides between the
	 * login screen (request code 255) and a network load. refreshPoints(false) sets the counter
	 * without animation; if the info is still null, the counter shows "0".
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			integrationInfo = (CategoryList) intent.getSerializableExtra("extra_integration");
		}
		if (integrationInfo == null) {
			
			if(UserStorage.getSession(this) == null) {
				Intent goLoginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(goLoginIntent, 255);
			} else {
				loadIntegration();
				AnalyticsEvents.logMyIntegrationShow(this);
			}
		} else {
			integrationAdapter.items = flattenRecords(integrationInfo.categories);
			AnalyticsEvents.logMyIntegrationShow(this);
		}
		refreshPoints(false);
	}
	
	/**
	 * With isUpdate true, the counter animates only when the total changed. For example, 500 on
	 * screen and 800 new animates 500→800 and sets displayedPoints to 800 at once, so a second
	 * update with 800 does not animate again. A null info or null categories clears the list.
	 */
	private void refreshPoints(boolean isUpdate) {
		if (integrationInfo != null) {
			long points = integrationInfo.total;
			if (displayedPoints != points && isUpdate) {
				animatePoints(displayedPoints, points);
				displayedPoints = points;
			} else {
				displayedPoints = points;
				integrationPoints.setText(String.valueOf(displayedPoints));
			}
			if (integrationInfo.categories != null) {
				integrationAdapter.items = flattenRecords(integrationInfo.categories);
			} else {
				integrationAdapter.items.clear();
			}
		} else {
			integrationAdapter.items.clear();
			integrationPoints.setText("0");
			displayedPoints = 0;
		}
		integrationAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Any earlier load task is cancelled before the new one starts.
	 */
	final void loadIntegration() {
		cancelLoad();
		loadTask = new LoadIntegrationTask(this);
		loadTask.execute();
	}
	
	/**
	 * Any running animation is cancelled first so two animators never update the text at once.
	 * Each run lasts 1000 ms.
	 */
	private void animatePoints(long fromValue, long toValue) {
		if (pointsAnimator == null) {
			pointsAnimator = createPointsAnimator(fromValue, toValue);
		} else {
			pointsAnimator.cancel();
			pointsAnimator = createPointsAnimator(fromValue, toValue);
		}
		pointsAnimator.setDuration(1000);
		pointsAnimator.start();
		
	}
	
	private void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
	}
	
	/**
	 * Needs a loaded total of at least 1000; below that, only a toast is shown. With no info
	 * loaded, nothing happens, but the click is still logged. Any previous exchange task is
	 * cancelled before a new one starts.
	 */
	private void exchangePoints() {
		if (integrationInfo != null) {
			if (integrationInfo.total < 1000) {
				Toast.makeText(this, R.string.integration_exchange_not_enough, Toast.LENGTH_SHORT).show();
			} else {
				if (exchangeTask != null) {
					exchangeTask.cancel(true);
				}
				exchangeTask = new ExchangePointsTask(this);
				exchangeTask.execute();
			}
		}
		AnalyticsEvents.logMyIntegrationExchangeClick(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 255, result code 4081 refreshes the profile through ProfileManager. Any
		// other result opens MainActivity with extra_index 255.
		switch (requestCode) {
		case 255:
			if(resultCode==4081){
				ProfileManager.getInstance().refresh(this);
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("extra_index", 255);
				startActivity(intent);
			}
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == rightContainer) {
			exchangePoints();
		} else if (v == backButton) {
			finish();
		} else if (v == leftContainer) {
			ActivityStarter.startActivity(this, IntegrationDetailActivity.class);
			AnalyticsEvents.logMyIntegrationDetailClick(this);
		} else if (v == shareButton) {
			ActivityStarter.startActivity(this, HowToEarnPointsActivity.class);
			AnalyticsEvents.logMyIntegrationIntroductionClick(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		handleIntent(getIntent());
	}
	
	@Override
	protected void onPause() {
		// Removing the observer here and adding it back in onResume limits updates to the resumed
		// activity.
		ProfileManager.getInstance().deleteObserver(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		ProfileManager.getInstance().addObserver(this);
		// Pulls the current profile as soon as the activity resumes, without waiting for a
		// notification.
		update(null, null);
	}
	@Override
	public void update(Observable observable, Object data) {
		integrationInfo = ProfileManager.getInstance().getProfile();
		refreshPoints(true);
	}
}
