/*
 * Customer service screen built on FAQActivity: it supplies the layout, the title bar, the support
 * views and the question arrays through the parent's hooks. Each tap on a support or tutorial
 * entry first flushes the pending analytics map, then stores one entry for the new tap and opens
 * the target screen. An entry is therefore sent on the next tap or when the screen is destroyed,
 * so each event carries at most one key.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.easemob.ui.EaseMobLoginActivity;
import com.ui.browser.BrowserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class CustomerCenterActivity extends FAQActivity implements View.OnClickListener {

    private static final String TAG = CustomerCenterActivity.class.getSimpleName();

    private TextView emailText;
    private TextView qqText;
    private TextView phoneText;
    private TextView timeText;

    private TextView guideText, rulesText, awardStepText,moreQuestionsText;

    private RelativeLayout feedBackLayout, contactSupportLayout;

    HashMap eventParams = new HashMap();

    /**
     * Sends one analytics event with the current map, then clears it; an empty map sends nothing.
     */
    final void flushEvents() {
        if (!eventParams.isEmpty()) {
            MobclickAgent.onEvent(this, "Customer_center_activity", eventParams);
            eventParams.clear();
        }
    }
    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_new_faq);
    }

    @Override
    protected void initTitleBar() {
        // The title depends on an intent extra that defaults to false.
        boolean fromSettings = getIntent().getBooleanExtra("CustomerCenterActivity.KEY_FROM_SETTINGS", false);
        TextView title = (TextView) findViewById(R.id.title);
        if (fromSettings) {
            title.setText(R.string.questions);
        } else {
            title.setText(R.string.service_center);
        }
        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new CustomerCenterFinishListener(this));
    }

    @Override
    protected void initSupportViews() {
        emailText = (TextView) findViewById(R.id.support_email);
        qqText = (TextView) findViewById(R.id.support_qq);
        phoneText = (TextView) findViewById(R.id.support_phone_number);
        timeText = (TextView) findViewById(R.id.support_time);

        emailText.setText(Html.fromHtml(getString(R.string.receive_tips_email)));
        qqText.setText(Html.fromHtml(getString(R.string.support_qq)));
        phoneText.setText(Html.fromHtml(getString(R.string.support_phone_number)));
        timeText.setText(Html.fromHtml(getString(R.string.support_time)));

        feedBackLayout = (RelativeLayout) findViewById(R.id.feed_back_layout);
        contactSupportLayout = (RelativeLayout)findViewById(R.id.contact_support_layout);

        feedBackLayout.setOnClickListener(this);
        contactSupportLayout.setOnClickListener(this);

        guideText = (TextView)findViewById(R.id.user_guide);
        rulesText = (TextView)findViewById(R.id.win_rules);
        awardStepText = (TextView)findViewById(R.id.award_step);
        moreQuestionsText = (TextView)findViewById(R.id.more_questions);

        guideText.setOnClickListener(this);
        rulesText.setOnClickListener(this);
        awardStepText.setOnClickListener(this);
        moreQuestionsText.setOnClickListener(this);

        // The title bar and the question list are set up here, after the support views are bound.
        initTitleBar();
        initQuestionList();

    }

    @Override
    protected String[] getQuestionTitles() {
        return getResources().getStringArray(R.array.question_texts);
    }

    @Override
    protected String[] getQuestionAnswers() {
        return getResources().getStringArray(R.array.answer_texts);
    }

    @Override
    public void onClick(View v) {
        // Each branch flushes the previous entry before storing the new one, so taps are logged
        // one at a time.
        if (v == feedBackLayout) {
            flushEvents();
            String eventName = "\u53cd\u9988\u6d88\u606f";
            eventParams.put(eventName, eventName);
            startActivity(new Intent(this, UserFeedBackActivity.class));
        } else if(v == contactSupportLayout) {
            flushEvents();
            String eventName = "\u8054\u7cfb\u5ba2\u670d";
            eventParams.put(eventName, eventName);
            startActivity(new Intent(CustomerCenterActivity.this, EaseMobLoginActivity.class).putExtra("message_to", 1));
        } else if (v == guideText) {
            flushEvents();
            String eventName = "\u67e5\u770b\u6559\u7a0b";
            eventParams.put(eventName, "\u65b0\u624b\u6559\u7a0b");
            BrowserUtil.openUrl(this, "http://www.shop.example/tutorial", getString(R.string.new_user_guider));
        } else if (v == rulesText) {
            flushEvents();
            String eventName = "\u67e5\u770b\u6559\u7a0b";
            eventParams.put(eventName,"\u5f00\u5956\u89c4\u5219");
            startActivity(new Intent(this,AboutActivity.class));
        } else if (v == awardStepText) {
            flushEvents();
            String eventName = "\u67e5\u770b\u6559\u7a0b";
            eventParams.put(eventName, "\u9886\u5956\u4e0e\u6652\u5355");
            BrowserUtil.openUrl(this, "http://www.shop.example/awardflow", getString(R.string.award_step));
        } else if (v == moreQuestionsText) {
            flushEvents();
            String eventName = "\u70b9\u51fb\u95ee\u9898";
            eventParams.put(eventName, "\u66f4\u591a\u95ee\u9898");
            startActivity(new Intent(this,FAQActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The question item listener is set after the parent's onCreate has run.
        setItemListener(new CustomerQuestionListener(this));
    }

    @Override
    protected void onDestroy() {
        // Sends any entry still pending before the screen goes away.
        flushEvents();
        super.onDestroy();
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
