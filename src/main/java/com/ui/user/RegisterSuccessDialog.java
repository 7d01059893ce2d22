/*
 * Full-screen dialog shown after registration, with a close button and two buttons that open item
 * detail pages. Each button click logs the Register_Success_Dialog event with its own action
 * value. The two item buttons first open LuckyItemDetailActivity for the activity's hotGid or
 * easyGid. Every click ends by dismissing the dialog and finishing the owning activity.
 */
package com.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.app.account.Lottery;
import com.as.treasure.snatch.shop.R;
import com.ui.activity.LuckyItemDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterSuccessDialog extends Dialog implements View.OnClickListener
{
	final RegisterSuccessActiviy activity;
	private View cancelButton;
	private View leftButton;
	private View rightButton;

	public RegisterSuccessDialog(RegisterSuccessActiviy activity,
			Context context)
	{
		super(context, R.style.DialogTheme);
		this.activity = activity;
	}

	/**
	 * Has to run after setContentView, because findViewById looks the ids up in the layout that
	 * call loads.
	 */
	private void bindViews()
	{
		cancelButton = findViewById(R.id.cancle_btn);
		cancelButton.setOnClickListener(this);
		leftButton = findViewById(R.id.left_button);
		leftButton.setOnClickListener(this);
		rightButton = findViewById(R.id.right_button);
		rightButton.setOnClickListener(this);
	}

	private void openItemDetail(int gid)
	{
		// Only gid is set on the Lottery. The extra also asks the detail screen to show its newest
		// detail.
		Lottery lottery = new Lottery();
		lottery.gid = gid;
		Intent intent = new Intent(activity, LuckyItemDetailActivity.class);
		intent.putExtra("LuckyItemDetailActivity.KEY_SHOW_NEWEST_DETAIL", true);
		intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		Map<String, String> analysysValue = new HashMap<String, String>();
		// Buttons are matched by identity against the views stored in bindViews.
		if (cancelButton == v)
		{
			analysysValue.put("动作", "关闭");
			MobclickAgent.onEvent(activity, "Register_Success_Dialog",
					analysysValue);
		}
		else if (leftButton == v)
		{
			openItemDetail(activity.hotGid);
			analysysValue.put("动作", "最热门");
			MobclickAgent.onEvent(activity, "Register_Success_Dialog",
					analysysValue);
		}
		else if (rightButton == v)
		{
			openItemDetail(activity.easyGid);
			analysysValue.put("动作", "最易中");
			MobclickAgent.onEvent(activity, "Register_Success_Dialog",
					analysysValue);
		}
		// Runs after any click, including one on a view that none of the branches matched.
		dismiss();
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_success);
		Window window = getWindow();
		// The layout is set after the content view so the window fills the screen in both
		// directions.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		bindViews();
	}
}
