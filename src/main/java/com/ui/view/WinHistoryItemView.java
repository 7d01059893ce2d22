/*
 * Row view for one won game in the user's win history. bind stores the game result and fills the
 * picture, title, target amount, lucky number, purchase count and announcement time. updateStatus
 * then picks which action buttons and status text show for the order status. Clicks on the two
 * action buttons go to a StatusClickListener with the game id, order id, cover and status, while
 * the share icon uses a separate listener that reads the stored data.
 */
package com.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.GameResult;
import com.util.DimenUtil;
import com.util.ImageLoader;

public class WinHistoryItemView extends RelativeLayout implements View.OnClickListener {
    private ImageView pictureImage;
    private ImageView shareButton;
    private TextView titleText;
    private TextView remainderText;
    private TextView buyCountText;
    private TextView luckyNumberText;
    private TextView announcedTimeText;
    private LinearLayout statusLayout;
    private TextView statusText;
    private TextView showDetailButton;
    private TextView toDoButton;
    private StatusClickListener statusListener;

    private RelativeLayout detailContainer;

    /**
     * Set by bind and read by the click handlers here and in the share listener; null until the
     * first bind.
     */
    GameResult data;

    public WinHistoryItemView(Context context) {
        this(context, null);
    }

    public WinHistoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    // status codes 4..8: award, ship, shipped, received, showed
    private void updateStatus(int status) {

        // Margin, dividers and status area are reset to the shown state first, because the view
        // may be rebound with a different status and only the fallback branch turns them off.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) detailContainer.getLayoutParams();
        layoutParams.rightMargin = 0;
        findViewById(R.id.status_divider).setVisibility(View.VISIBLE);
        findViewById(R.id.bottom_divider).setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.VISIBLE);

        Resources resources = getResources();
        // For example, status 6 shows both buttons, labels the to-do button for confirmation and
        // shows the shipped tip in the red text color. Statuses 7 and 8 use the gray color.
        if (status == 4) {
            toDoButton.setVisibility(VISIBLE);
            toDoButton.setText(resources.getString(R.string.status_award));
            showDetailButton.setVisibility(View.GONE);
            statusText.setText(resources.getString(R.string.tips_win));
            statusText.setTextColor(resources.getColor(R.color.text_red_color));
        } else if (status == 5) {
            toDoButton.setVisibility(View.GONE);
            showDetailButton.setVisibility(View.VISIBLE);
            statusText.setText(resources.getString(R.string.status_ship));
            statusText.setTextColor(resources.getColor(R.color.text_red_color));
        } else if (status == 6) {
            toDoButton.setVisibility(View.VISIBLE);
            toDoButton.setText(resources.getString(R.string.status_comfirm));
            showDetailButton.setVisibility(View.VISIBLE);
            statusText.setText(resources.getString(R.string.tips_shipped));
            statusText.setTextColor(resources.getColor(R.color.text_red_color));
        } else if (status == 7) {
            toDoButton.setVisibility(View.VISIBLE);
            toDoButton.setText(resources.getString(R.string.status_show));
            showDetailButton.setVisibility(View.VISIBLE);
            statusText.setText(resources.getString(R.string.tips_received));
            statusText.setTextColor(resources.getColor(R.color.text_gray_color));
        } else if (status == 8) {
            toDoButton.setVisibility(View.GONE);
            showDetailButton.setVisibility(View.VISIBLE);
            statusText.setText(resources.getString(R.string.tips_shown));
            statusText.setTextColor(resources.getColor(R.color.text_gray_color));
        } else {
            // Any status outside 4 to 8 hides the status area and its dividers and gives the
            // detail container a 16 dp right margin.
            findViewById(R.id.status_divider).setVisibility(View.GONE);
            findViewById(R.id.bottom_divider).setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);

            layoutParams.rightMargin = DimenUtil.dpToPx(16);
        }
        // Padding is reapplied to both buttons on every call, in raw pixels, whatever the status.
        toDoButton.setPadding(15, 5, 15, 5);
        showDetailButton.setPadding(15, 5, 15, 5);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.win_history_item, this);
        pictureImage = (ImageView) findViewById(R.id.goods_picture);
        shareButton = (ImageView) findViewById(R.id.share_win_goods);
        titleText = (TextView) findViewById(R.id.title);
        remainderText = (TextView) findViewById(R.id.remainder_title);
        buyCountText = (TextView) findViewById(R.id.buy_count);
        luckyNumberText = (TextView) findViewById(R.id.winner_lucky_number);
        announcedTimeText = (TextView) findViewById(R.id.announced_time);
        statusText = (TextView) findViewById(R.id.status);
        // The status text, detail and to-do views all route to onClick, which acts only for the
        // two buttons.
        statusText.setOnClickListener(this);
        showDetailButton = (TextView) findViewById(R.id.show_detail);
        showDetailButton.setOnClickListener(this);
        toDoButton = (TextView) findViewById(R.id.to_do);
        toDoButton.setOnClickListener(this);
        detailContainer = (RelativeLayout) findViewById(R.id.detail_container);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);

        setBackgroundColor(getContext().getResources().getColor(R.color.global_background_color));

        // Sharing has its own listener, which reads this row's data field at click time.
        shareButton.setOnClickListener(new ShareClickListener2(this));
    }

    public void bind(GameResult data) {
        this.data = data;
        ImageLoader.loadImage(getContext(), pictureImage,
                data.gameInfo.goods.cover);
        titleText.setText(data.gameInfo.goods.title);
        remainderText.setText(String.format(getResources().getString(R.string.total_count_needed),
                data.gameInfo.targetAmount));
        // The lucky number follows the prefix inside a font color tag and is parsed as HTML. The
        // count uses the shared cost template formatted with the winner's purchase count.
        String luckStr = String.format("%s<font color=\"#ff302d\"> %s</font>",
                getResources().getString(R.string.winner_view_lucky_number_prefx2),
                data.gameInfo.luckyNumber);
        String countDesStr = String.format(
                getResources().getString(R.string.winner_view_user_cost_des_text1),
                data.winner.numCount);
        luckyNumberText.setText(Html.fromHtml(luckStr));
        buyCountText.setText(Html.fromHtml(countDesStr));
        announcedTimeText.setText(String.format("%s %s",
                getResources().getString(R.string.winner_view_user_date_des_text), data.winner.time));
        // Runs last so the status layout matches the freshly bound order.
        updateStatus(data.myOrder.orderStatus);
    }

    public GameResult getData() {
        return data;
    }

    @Override
    public void onClick(View v) {
        // Relies on bind having set data. Both branches convert the game id and order id to
        // strings and do nothing when no listener is set.
        if (v == toDoButton) {
            if (statusListener != null) {
                statusListener.onToDoClick(String.valueOf(data.gameInfo.id),
                        String.valueOf(data.myOrder.orderId), data.gameInfo.goods.cover, data.myOrder.orderStatus);
            }
        } else if (v == showDetailButton) {
            if (statusListener != null) {
                statusListener.onShowDetailClick(String.valueOf(data.gameInfo.id),
                        String.valueOf(data.myOrder.orderId), data.gameInfo.goods.cover, data.myOrder.orderStatus);
            }
        }

    }

    /**
     * Stored for later clicks; passing null makes both action buttons do nothing.
     */
    public void setStatusClicklistener(StatusClickListener clickListener) {
        statusListener = clickListener;
    }
}
