/*
 * Shows a static information screen filled from resources in onCreate: a title bar with a back
 * control, two HTML-formatted text blocks and three plain lines from a string array. After that it
 * starts a plain background thread with an AboutUpdateRunnable that holds this activity. onResume
 * and onPause pair the analytics page start and end calls under the class's simple name.
 */
package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends Activity {
	
    /**
     * Page name for the analytics start and end calls; it is the class's simple name, so renaming
     * the class changes what analytics records.
     */
    private static final String TAG = AboutActivity.class.getSimpleName();
    
	private TextView whatsA;
	private TextView whatsB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initTitleBar();
		initContent();
		startBackgroundTask();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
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

	/**
	 * 初始化顶部按钮
	 */
	private void initTitleBar() {	
		TextView textView = (TextView) this.findViewById(R.id.title);
		textView.setText(R.string.win_rules);
		FrameLayout backBtn = (FrameLayout) this.findViewById(R.id.back);
		backBtn.setOnClickListener(new AboutFinishListener(this));
	}

	/**
	 * 初始化控件
	 */
	private void initContent() {		
		whatsA = (TextView) this.findViewById(R.id.whats_a);
		String a = getResources().getString(R.string.whats_a);
		whatsA.setText(Html.fromHtml(a));
		
		whatsB = (TextView) this.findViewById(R.id.whats_b);
		String b = getResources().getString(R.string.whats_b);
		whatsB.setText(Html.fromHtml(b));
		
		// Indexes 0 to 2 are read directly, so the whats_b_items array must hold at least three
		// entries or onCreate throws ArrayIndexOutOfBoundsException.
		String[] cArray = getResources().getStringArray(R.array.whats_b_items);
		TextView subcontent1 = (TextView) this.findViewById(R.id.subcontent1);
		subcontent1.setText(cArray[0]);
		TextView subcontent2 = (TextView) this.findViewById(R.id.subcontent2);
		subcontent2.setText(cArray[1]);
		TextView subcontent3 = (TextView) this.findViewById(R.id.subcontent3);
		subcontent3.setText(cArray[2]);
	}	
	
	private void startBackgroundTask() {
		// Started last in onCreate, after initContent has bound every view, and run off the main
		// thread.
		Thread requestThread = new Thread(new AboutUpdateRunnable(this));
		requestThread.start();
	}

}
