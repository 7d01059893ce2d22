/*
 * Explains how to post a prize show. readIntent takes the goods id, term and an optional
 * LotteryItem from the launching intent. The instruction and four guide texts come from resources
 * and are rendered as HTML. The ok button, wired to MyShowTipsPrizeListener, appears only when
 * both id and term are positive. The support mail line reacts to clicks through
 * MyShowTipsHelpListener, and the QQ/phone line is made selectable so its text can be copied.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.shop.lottery.order.LotteryItem;

public class MyShowTipsActivity extends Activity {

	protected TextView mailAddressView;
	protected TextView qqPhoneView;
	int goodsId;
	int goodsTerm;
	LotteryItem showDetail;

	private void initTitleAndBack() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.order_history_tips_title);

		FrameLayout backButton = (FrameLayout) findViewById(R.id.back);
		backButton.setOnClickListener(new MyShowTipsCloseListener(this));
	}

	private void readIntent() {
		Intent intent = getIntent();

		if (intent != null) {
			// Missing extras read as 0, which initOkButton treats as no goods and hides the
			// button. For example, id 12 with term 3 shows it, while id 12 with no term hides it.
			goodsId = intent.getIntExtra("ShowPrizeActivity.KEY_GOODS_ID", 0);
			goodsTerm = intent.getIntExtra("ShowPrizeActivity.KEY_GOODS_TERM", 0);
			showDetail = (LotteryItem) intent.getSerializableExtra("ShowPrizeActivity.KEY_SHOW_DETAIL");
		}
	}

	private void initOkButton() {
		Button okButton = (Button) findViewById(R.id.ok);

		if (goodsId > 0 && goodsTerm > 0) {
			okButton.setOnClickListener(new MyShowTipsPrizeListener(this));
		} else {
			okButton.setVisibility(View.GONE);
		}
	}

	private void initInstructions() {
		// The guide array must hold at least four entries, since indices 0 to 3 are read without a
		// length check.
		String[] guides = getResources().getStringArray(R.array.user_show_tips_guide);
		TextView instructionView = (TextView) findViewById(R.id.instruction);
		instructionView.setText(Html.fromHtml(getString(R.string.user_show_instruction)));
		TextView guideView1 = (TextView) findViewById(R.id.subcontent1);
		guideView1.setText(Html.fromHtml(guides[0]));
		TextView guideView2 = (TextView) findViewById(R.id.subcontent2);
		guideView2.setText(Html.fromHtml(guides[1]));
		TextView guideView3 = (TextView) findViewById(R.id.subcontent3);
		guideView3.setText(Html.fromHtml(guides[2]));
		TextView guideView4 = (TextView) findViewById(R.id.subcontent4);
		guideView4.setText(Html.fromHtml(guides[3]));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_share_tips);
		// readIntent must run before initOkButton, which decides the button's visibility from
		// goodsId and goodsTerm.
		readIntent();
		initTitleAndBack();
		initInstructions();
		initOkButton();

		mailAddressView = (TextView) findViewById(R.id.support_mail_address);
		mailAddressView.setText(Html.fromHtml(getString(R.string.support_mail_and_address)));
		mailAddressView.setOnClickListener(new MyShowTipsHelpListener(this));
		qqPhoneView = (TextView) findViewById(R.id.support_qq_and_phone);
		qqPhoneView.setText(Html.fromHtml(getString(R.string.support_qq_and_phone)));
		qqPhoneView.setLongClickable(true);
		qqPhoneView.setTextIsSelectable(true);
	}
}
