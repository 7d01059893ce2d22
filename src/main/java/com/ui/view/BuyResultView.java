/*
 * Header view that reports the outcome of a purchase. setResult takes how many units were ordered
 * and how many succeeded, and switches the icon, description, count text and record-button label
 * between failure, full success and partial success. Both counts are kept in fields so that
 * onClick routes the record button the same way its label reads: to balance when nothing or only
 * part succeeded, and to history otherwise. setListTitle shows or hides the list title row
 * separately. Button taps go to the BuyResultListener given at construction and are also logged to
 * MobclickAgent.
 */
package com.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.umeng.analytics.MobclickAgent;

public class BuyResultView extends LinearLayout implements View.OnClickListener {

    private BuyResultListener listener;

    private TextView totalCountText;

    private TextView successCountText;

    private Button buyOthersButton;

    private Button checkRecordButton;

    private ImageView resultImage;

    private View listTitleContainer;

    /**
     * Saved by setResult and read by onClick to choose the record button's target. Both counts are
     * zero until setResult runs, and in that case a tap goes to balance.
     */
    private long successfulBuyCount;

    private long totalCount;

    private TextView resultDesc;

    public BuyResultView(Context context, BuyResultListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    private void bindViews() {
        this.resultImage = (ImageView) this.findViewById(R.id.result_img);
        this.resultDesc = (TextView) this.findViewById(R.id.result_des2);
        buyOthersButton = (Button) this.findViewById(R.id.buy_others);
        checkRecordButton = (Button) this.findViewById(R.id.check_record);
        totalCountText = (TextView) this.findViewById(R.id.buy_result_total_count);
        successCountText = (TextView) this.findViewById(R.id.buy_result_successfully_buy);
        listTitleContainer = this.findViewById(R.id.list_title_container);
        buyOthersButton.setOnClickListener(this);
        checkRecordButton.setOnClickListener(this);
    }

    /**
     * Shows the want_text row with the succeeded count put into the tips string; setResult calls
     * this only for partial success.
     */
    private void showWantText(long successfulBuyCount) {
        TextView wantText = (TextView) this.findViewById(R.id.want_text);
        wantText.setVisibility(View.VISIBLE);
        Resources res = this.getResources();
        String text = res.getString(R.string.goods_buy_result_tips_text, successfulBuyCount);
        wantText.setText(text);
    }

    private void initView(Context context) {
        // This must run before bindViews, because the findViewById calls there search the children
        // added here.
        inflate(context, R.layout.pay_result_header_view, this);
        bindViews();
    }

    public void setResult(int totalCount, long successfulCount) {
        this.totalCount = totalCount;
        this.successfulBuyCount = successfulCount;
        // A success count of zero or below means the purchase failed: the count row is hidden and
        // the button points to balance.
        if (successfulCount <= 0) {
            // 支付失败
            successCountText.setVisibility(View.GONE);
            this.resultImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_pay_failure));
            this.resultDesc.setText(R.string.buy_result_failed);
            checkRecordButton.setText(R.string.check_user_balance);
        } else {
            // 支付成功
            if (this.totalCount > this.successfulBuyCount) {
                checkRecordButton.setText(R.string.check_user_balance);
            } else {
                checkRecordButton.setText(R.string.check_user_buy_history);
            }
            this.resultDesc.setText(R.string.buy_result_wait);
            this.resultImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_pay_success));
            // The count goes into a string resource, and Html.fromHtml then renders any markup in
            // that resource as styled text.
            String txt = String.format(getResources().getString(R.string.buy_result_successfully_buy),
                    successfulCount);
            successCountText.setVisibility(View.VISIBLE);
            successCountText.setText(Html.fromHtml(txt));
            if (totalCount > successfulCount) {
                this.showWantText(successfulCount);
            }
        }
    }

    public void setListTitle(CharSequence title) {
        // A null or empty title hides the whole title container instead of showing an empty row.
        if (!TextUtils.isEmpty(title)) {
            listTitleContainer.setVisibility(View.VISIBLE);
            totalCountText.setText(title);
        } else {
            listTitleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // When no listener was given, taps are ignored completely, including the analytics events.
        if (listener != null) {
            if (v == buyOthersButton) {
                listener.onBackMain();
                MobclickAgent.onEvent(getContext(), "BuyResult_Back_Main");
            } else if (v == checkRecordButton) {
                if (listener != null) {
                    // This uses the same test as setResult, so the target always matches the
                    // label: failure or partial success goes to balance, and full success goes to
                    // history.
                    if (successfulBuyCount <= 0 || totalCount > successfulBuyCount) {
                        MobclickAgent.onEvent(getContext(), "BuyResult_Go_Balance");
                        listener.onGoBalance();
                    } else {
                        MobclickAgent.onEvent(getContext(), "BuyResult_Go_History");
                        listener.onGoHistory();
                    }
                }
            }
        }
    }

}
