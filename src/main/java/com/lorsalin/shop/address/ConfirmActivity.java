/*
 * Shows the confirmation page for a won order. The winning GameResult arrives in the "order_info"
 * extra, and a ConfirmLoadTask is started to fetch the data. initBaseViews then fills the receiver
 * block and the goods block. The receiver block changes with confirmInfo.shippingType, while the
 * goods image, title and lucky number come from orderInfo whatever the type. initContent must run
 * before initBaseViews, because initBaseViews uses the views it binds, and confirmInfo and
 * orderInfo must both be set by then.
 */
package com.lorsalin.shop.address;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.account.GameResult;
import com.shop.lottery.order.OrderInfo;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.BaseActivity;
import com.ui.view.ExceptionView;
import com.util.ImageLoader;

import java.io.Serializable;

public class ConfirmActivity extends BaseActivity {
    // 顶部文本，收件人姓名
    private TextView topTitle;
    // 收件人信息
    private TextView middleTitle;
    // 收件人地址
    private TextView bottomTitle;
    // 商品名称
    private TextView goodsName;
    // 中奖号
    private TextView luckyNumber;
    // 商品图片
    private ImageView goodsImage;
    // 查看更多信息
    private ImageView moreImage;
    // 确认按钮
    private TextView confirmButton;
    // 对收货信息的提示
    private TextView confirmTips;
    // 收货地址的标题，包括类型
    private TextView titleText;
    /**
     * Added after the content view in initContent; initBaseViews hides it once data is ready to
     * show.
     */
    ExceptionView exceptionView;
    View contentView;
    /**
     * Comes from the intent in handleIntent; supplies the goods block.
     */
    GameResult orderInfo;
    /**
     * Its shippingType decides which receiver lines initBaseViews shows.
     */
    OrderInfo confirmInfo;
    /**
     * May be null, in which case every receiver line shows an empty value after its label.
     */
    ReceiverInfo receiptInfo;
    private ConfirmLoadTask loadTask;

    /**
     * 填充地址相关的字段
     */
    final void initBaseViews() {
        // Swaps the error view for the content view; both were added in initContent.
        exceptionView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        // The shared format is filled with a label string first and the value second, and the
        // result goes through Html.fromHtml, so the format may carry markup.
        String format = getString(R.string.address_format);
        // 实物
        if (confirmInfo.shippingType == 0) {
            titleText.setText(getString(R.string.address_title_real));
            topTitle.setText(Html.fromHtml(String.format(format, getString(R.string.receiver_name),
                    receiptInfo == null ? "" : receiptInfo.name)));
            topTitle.setVisibility(View.VISIBLE);
            middleTitle.setText(Html.fromHtml(String.format(format, getString(R.string.receiver_phone),
                    receiptInfo == null ? "" : receiptInfo.phone)));
            middleTitle.setVisibility(View.VISIBLE);
            bottomTitle.setText(Html.fromHtml(String.format(format, getString(R.string.receiver_address),
                    receiptInfo == null ? "" : receiptInfo.getAreaText()
                                    + receiptInfo.address)));
            bottomTitle.setVisibility(View.VISIBLE);
            confirmTips.setText(getString(R.string.check_address));
        }
        // QQ
        else if (confirmInfo.shippingType == 2) {
            titleText.setText(getString(R.string.address_title_virtual));
            topTitle.setVisibility(View.GONE);
            middleTitle.setText(Html.fromHtml(String.format(format, getString(R.string.address_qq),
                    receiptInfo == null ? "" : receiptInfo.number)));
            middleTitle.setVisibility(View.VISIBLE);
            bottomTitle.setVisibility(View.GONE);
            confirmTips.setText(getString(R.string.check_qq));
        }
        // 电话费
        else if (confirmInfo.shippingType == 1) {
            titleText.setText(getString(R.string.address_title_virtual));
            topTitle.setVisibility(View.GONE);
            middleTitle.setText(Html.fromHtml(String.format(format, getString(R.string.address_phone),
                    receiptInfo == null ? "" : receiptInfo.number)));
            middleTitle.setVisibility(View.VISIBLE);
            bottomTitle.setVisibility(View.GONE);
            confirmTips.setText(getString(R.string.check_phone));
        }

        // Runs for every shipping type and needs orderInfo.gameInfo.goods to be non-null.
        ImageLoader.loadImage(this, goodsImage, orderInfo.gameInfo.goods.cover);
        goodsName.setText(orderInfo.gameInfo.goods.title);
        luckyNumber.setText(String.format(getString(R.string.format_winner_number), orderInfo.gameInfo.luckyNumber));
    }

    private void loadOrder() {
        // Any earlier task is cancelled before the field is replaced, so the activity keeps a
        // reference only to the newest task.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new ConfirmLoadTask(this);
        loadTask.execute(new Void[0]);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // An extra that is missing or is not a GameResult is ignored, and orderInfo keeps any
            // earlier value, so the page closes only when no order has ever been set.
            Serializable obj = intent.getSerializableExtra("order_info");
            if (obj instanceof GameResult) {
                orderInfo = (GameResult) obj;
            }
        }
        if (orderInfo == null) {
            finish();
        } else {
            loadOrder();
        }
    }

    @Override
    protected void initContent() {
        setTitleText(getString(R.string.confirm_info));
        // Inflated without a parent and then handed to BaseActivity.addContentView, and kept as
        // contentView so initBaseViews can show it later.
        View content = View.inflate(this, R.layout.activity_address_confirm, null);
        titleText = (TextView) content.findViewById(R.id.title);
        topTitle = (TextView) content.findViewById(R.id.top_title);
        middleTitle = (TextView) content.findViewById(R.id.middle_title);
        bottomTitle = (TextView) content.findViewById(R.id.bottom_title);
        goodsName = (TextView) content.findViewById(R.id.goods_name);
        luckyNumber = (TextView) content.findViewById(R.id.lucky_number);
        goodsImage = (ImageView) content.findViewById(R.id.goods_image);
        moreImage = (ImageView) content.findViewById(R.id.more);
        confirmButton = (TextView) content.findViewById(R.id.confirm_button);
        confirmTips = (TextView) content.findViewById(R.id.confirm_tips);
        contentView = content;

        addContentView(content);

        // Added second, after the content view, and left for initBaseViews to hide.
        exceptionView = new ExceptionView(this);
        addContentView(exceptionView);
    }
}
