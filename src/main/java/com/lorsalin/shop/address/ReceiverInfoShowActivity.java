/*
 * Shows the receiver, shipping and status of one order. onCreate inflates the layout, looks up the
 * views and reads the intent. If no receipt parses from the intent but an order or activity id is
 * present, ReceiptInfoLoadTask fetches the order and calls back into applyStatus. applyStatus is
 * the redraw path: it picks the status texts and visible sections, then fills the receiver and
 * shipping blocks from the fields. finish() reports the order and status back whenever an order id
 * is known.
 */
package com.lorsalin.shop.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.account.ExpressInfo;
import com.as.treasure.snatch.shop.R;
import com.umeng.analytics.MobclickAgent;
import com.util.ImageLoader;
import com.util.KeyboardUtil;

public class ReceiverInfoShowActivity extends Activity {
    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private static final String TAG = ReceiverInfoShowActivity.class.getSimpleName();
    private TextView titleView;
    private View backView;

    private TextView statusTitleView;
    private TextView statusSubtitleView;
    private View submitTipsView;
    private TextView submitTipsContentView;

    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;

    private View shippingContainer;
    private ImageView goodsImageView;
    private TextView expressView;
    private TextView expressNumView;

    private View tipsContainer;
    private TextView receiverShippingTipsView;
    private TextView noteTipsView;
    private TextView supportMailView;
    private TextView supportQqView;

    /**
     * Current fetch, kept so that starting a new one cancels it.
     */
    private ReceiptInfoLoadTask loadTask;

    /**
     * Image URL from the intent; when it is empty, the shipping block shows a default icon
     * instead.
     */
    private String goodsImageUrl;

    /**
     * Receiver shown in the receiver block; it comes from the intent or, after a load, from the
     * server.
     */
    ReceiverInfo receiptInfo;
    /**
     * Express company and tracking number; null hides the shipping block.
     */
    ExpressInfo shippingInfo;
    /**
     * Read from the intent; the load task queries with these ids and finish returns them to the
     * caller.
     */
    String orderId;
    String activityId;
    /**
     * Set only from the intent; finish sends it back unchanged, even after a load redraws with the
     * server's status.
     */
    private int infoStatus;

    /**
     * Finds the views and sets the fixed HTML texts once. It must run before readIntent, because
     * applyStatus writes into these views.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.receiver_title));
        backView = findViewById(R.id.back);
        backView.setOnClickListener(new BackClickListener(this));
        statusTitleView = (TextView) findViewById(R.id.status_title);
        statusSubtitleView = (TextView) findViewById(R.id.status_subtitle);
        submitTipsView = findViewById(R.id.submit_tips);
        submitTipsContentView = (TextView) findViewById(R.id.submit_tips_content);
        submitTipsContentView.setText(Html.fromHtml(getString(R.string.receive_tips_content)));

        receiverNameView = (TextView) findViewById(R.id.receiver_name);
        receiverPhoneView = (TextView) findViewById(R.id.receiver_phone);
        receiverAddressView = (TextView) findViewById(R.id.receiver_address);

        shippingContainer = findViewById(R.id.shipping_container);
        goodsImageView = (ImageView) findViewById(R.id.goods_image);
        expressView = (TextView) findViewById(R.id.express);
        expressNumView = (TextView) findViewById(R.id.express_num);

        tipsContainer = findViewById(R.id.tips_container);
        receiverShippingTipsView = (TextView) findViewById(R.id.receiver_shipping_tips);
        receiverShippingTipsView.setText(Html.fromHtml(getString(R.string.receive_shipping_tips)));
        noteTipsView = (TextView) findViewById(R.id.note_tips);
        noteTipsView.setText(Html.fromHtml(getString(R.string.receive_tips_detail)));

        supportQqView = (TextView) findViewById(R.id.receive_support_qq);
        supportQqView.setText(Html.fromHtml(getString(R.string.support_qq_and_phone)));
        supportMailView = (TextView) findViewById(R.id.receive_support_mail);
        supportMailView.setText(Html.fromHtml(getString(R.string.support_mail_and_address)));
        // The mail line is clickable and opens mail through contactSupport.
        supportMailView.setOnClickListener(new SupportClickListener(this));
    }

    /**
     * Redraws status, receiver and shipping from the current fields; ReceiptInfoLoadTask calls it
     * after filling receiptInfo and shippingInfo.
     */
    void applyStatus(int status) {
        updateStatusViews(status);
        showReceiptInfo(receiptInfo);
        showShippingInfo(shippingInfo);
    }

    private void readIntent(Intent intent) {
        if (intent == null) {
            // With no intent there is nothing to show, and returning skips applyStatus.
            finish();
            return;
        }
        orderId = intent.getStringExtra("order_id");
        activityId = intent.getStringExtra("activity_id");
        // Default 4 falls through every branch of updateStatusViews, leaving the layout's own
        // texts and visibility.
        infoStatus = intent.getIntExtra("info_status", 4);
        goodsImageUrl = intent.getStringExtra("goods_image");
        // When parse yields null, the checks below decide between closing the screen and loading
        // from the server.
        receiptInfo = ReceiverInfo.parse(intent.getStringExtra("receipt_info"));

        if (receiptInfo == null) {
            if (TextUtils.isEmpty(activityId) && TextUtils.isEmpty(orderId)) {
                // nothing to show without receipt info, activity id or order id
                finish();
            } else {
                // load the receipt info from the server
                startLoadReceiptTask();
            }
        }
        // Runs even after finish() or while a load is pending, so the screen first draws with the
        // intent's status and bare labels; the load task redraws later.
        applyStatus(infoStatus);
    }

    /**
     * Each label is a format resource filled with the value and rendered as HTML; without a
     * receipt only the plain label and a colon are shown, such as the name label followed by ':'.
     */
    private void showReceiptInfo(ReceiverInfo receiptInfo) {
        if (receiptInfo != null) {
            String fmt = getString(R.string.receiver_name_format);
            receiverNameView.setText(Html.fromHtml(String.format(fmt, receiptInfo.name)));
            fmt = getString(R.string.receiver_phone_format);
            receiverPhoneView.setText(Html.fromHtml(String.format(fmt, receiptInfo.phone)));
            fmt = getString(R.string.receiver_address_format);
            receiverAddressView.setText(
                    Html.fromHtml(String.format(fmt, receiptInfo.getAreaText() + receiptInfo.address))
            );
        } else {
            receiverNameView.setText(String.format("%s:", getString(R.string.receiver_name)));
            receiverPhoneView.setText(String.format("%s:", getString(R.string.receiver_phone)));
            receiverAddressView.setText(String.format("%s:", getString(R.string.receiver_address)));
        }
    }

    final void contactSupport() {
        KeyboardUtil.openMail(this);
    }

    /**
     * Status 7 and above shows the final texts and hides all three sections; 6 shows shipping and
     * tips; 5 shows only the submit tips; any other value, such as 4, changes nothing.
     */
    private void updateStatusViews(int status) {
        if (status >= 7) {
            statusTitleView.setText(getString(R.string.receive_status_title_3));
            statusSubtitleView.setText(getString(R.string.receive_status_subtitle_3));
            submitTipsView.setVisibility(View.GONE);
            shippingContainer.setVisibility(View.GONE);
            tipsContainer.setVisibility(View.GONE);
        } else if (status == 6) {
            statusTitleView.setText(getString(R.string.receive_status_title_2));
            statusSubtitleView.setText(getString(R.string.receive_status_subtitle_2));
            submitTipsView.setVisibility(View.GONE);
            shippingContainer.setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
        } else if (status == 5) {
            statusTitleView.setText(getString(R.string.receive_status_title_1));
            statusSubtitleView.setText(getString(R.string.receive_status_subtitle_1));
            submitTipsView.setVisibility(View.VISIBLE);
            shippingContainer.setVisibility(View.GONE);
            tipsContainer.setVisibility(View.GONE);
        }
    }

    private void startLoadReceiptTask() {
        // A cancelled AsyncTask never reaches onPostExecute, so an older fetch cannot overwrite
        // the result of the newer one.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new ReceiptInfoLoadTask(this);
        loadTask.execute(new Void[0]);
    }

    public void showShippingInfo(ExpressInfo shippingInfo) {
        // Only hides the container; status 6 may have made it visible, and since applyStatus calls
        // this after updateStatusViews, null wins.
        if (shippingInfo == null) {
            shippingContainer.setVisibility(View.GONE);
        } else {
            String fmt = getString(R.string.receiver_shipping_express_format);
            expressView.setText(Html.fromHtml(String.format(fmt, shippingInfo.express)));
            fmt = getString(R.string.receiver_shipping_express_num_format);
            expressNumView.setText(Html.fromHtml(String.format(fmt, shippingInfo.expressNum)));

            if (!TextUtils.isEmpty(goodsImageUrl)) {
                ImageLoader.load(this, goodsImageView, goodsImageUrl);
            } else {
                goodsImageView.setImageDrawable(getResources().getDrawable(R.drawable.goods_default_icon));
            }
        }
    }

    @Override
    public void finish() {
        // For example, opened with order_id "123" and status 5, the caller receives RESULT_OK with
        // those extras; without an order id it gets RESULT_CANCELED.
        if (!TextUtils.isEmpty(orderId)) {
            Intent data = new Intent();
            data.putExtra("info_status", infoStatus);
            data.putExtra("order_id", orderId);
            data.putExtra("activity_id", activityId);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, null);
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_info_show);
        initViews();
        readIntent(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page before pausing the agent, the reverse of onResume's start-then-resume
        // order.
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
