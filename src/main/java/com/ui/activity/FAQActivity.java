/*
 * Shows a FAQ screen: an expandable list of questions and answers from string-array resources,
 * plus two support-contact views filled from HTML strings. onCreate sets the layout, then
 * initSupportViews sets up the contact views, the title bar and the question list in that order,
 * since each looks up views in the inflated layout. Subclasses can override setupLayout,
 * getTitleText, getQuestionTitles and getQuestionAnswers to reuse the screen with other content.
 * Umeng page tracking starts in onResume and ends in onPause.
 */
package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;

public class FAQActivity extends Activity {
	protected TextView supportMailView;
	protected TextView supportQqView;
	private ExpandableListView questionList;

	private ExpandableListAdapter questionAdapter;
	/**
	 * Package-visible arrays, filled in initQuestionList before the adapter is created.
	 */
	String[] questionTitles;
	String[] questionAnswers;


	/**
	 * The simple class name is the page name passed to Umeng's page start and end calls.
	 */
	private static final String pageName = FAQActivity.class.getSimpleName();
	protected void setupLayout() {
		setContentView(R.layout.activity_faq);
	}

	/**
	 * Takes effect only after initQuestionList has created the adapter. Called earlier, or when
	 * the adapter is not a FaqExpandableAdapter, the listener is silently ignored.
	 */
	public void setItemListener(FaqItemListener listener) {
		if (questionAdapter != null && questionAdapter instanceof FaqExpandableAdapter) {
			((FaqExpandableAdapter)questionAdapter).setItemListener(listener);
		}
	}

	protected void initTitleBar() {
		((TextView)findViewById(R.id.title)).setText(getTitleText());
		((FrameLayout)findViewById(R.id.back)).setOnClickListener(new FaqBackClickListener(this));
	}

	protected void initSupportViews() {
		supportMailView = (TextView)findViewById(R.id.support_mail_address);
		// The resource text is parsed as HTML, so markup in the string shows as styled text rather
		// than raw tags.
		supportMailView.setText(Html.fromHtml(getString(R.string.support_mail_and_address)));
		supportMailView.setOnClickListener(new FaqMailClickListener(this));
		
		supportQqView = (TextView)findViewById(R.id.support_qq_and_phone);
		supportQqView.setText(Html.fromHtml(getString(R.string.support_qq_and_phone)));
		// Long-click together with selectable text lets the user select this text in place; this
		// view gets no click listener, unlike the mail view.
		supportQqView.setLongClickable(true);
		supportQqView.setTextIsSelectable(true);
		
		initTitleBar();
		
		initQuestionList();
	}
	
	protected String[] getQuestionTitles() {
		return getResources().getStringArray(R.array.more_questions);
	}

	protected String[] getQuestionAnswers() {
		return getResources().getStringArray(R.array.more_answers);
	}
	
	protected String getTitleText() {
		return getString(R.string.questions);
	}
	
	protected void initQuestionList() {
		questionList = (ExpandableListView)findViewById(R.id.question_list);
		// A null group indicator removes the default expand arrow from each group row.
		questionList.setGroupIndicator(null);
		questionTitles = getQuestionTitles();
		questionAnswers = getQuestionAnswers();
		// Titles and answers are fetched into fields first, and the adapter is given both the
		// activity and the list view.
		questionAdapter = new FaqExpandableAdapter(this, questionList);
		questionList.setAdapter(questionAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
		initSupportViews();
		
		AnalyticsEvents.logFaqShow(this);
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
