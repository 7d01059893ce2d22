/*
 * Shows one purchase-history entry. bind fills the views from a GameResult and an optional user
 * id, and updateStatus shows or hides the progress, status, winner, expiry and buy-more parts
 * according to the game's status value. On a click, buy-more adds to the cart or opens the item
 * detail, the number view opens the number list, and the winner name opens that user's page. When
 * the given user id differs from the session's, or there is no session, the labels change to the
 * follow-buy and check-user-number texts.
 */
package com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.account.GameResult;
import com.app.account.Lottery;
import com.app.account.Period;
import com.app.account.Session;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.AddToCartCallback;
import com.lorsalin.shop.cart.CartDataManager;
import com.ui.activity.CartActivity;
import com.ui.activity.LuckyItemDetailActivity;
import com.ui.activity.UserNumberListActivity;
import com.ui.user.UserCenterActivity;
import com.util.ActivityStarter;
import com.util.AnalyticsEvents;
import com.util.CountCalculator;
import com.util.ImageLoader;

public class BuyHistoryItemView extends LinearLayout implements View.OnClickListener {
	private ImageView goodsPicture;
	private TextView buyMoreButton;
	private ProgressBar progressBar;
	private TextView title;
	private TextView remainderTitle;
	private TextView buyCount;
	private TextView statusView;
	private TextView myNumberView;
    private TextView expireView;
	private View winnerView;
	private TextView winnerNickname;
	private TextView winnerBuyCount;
	private TextView announcedTime;
	private GameResult data;
	private TextView winnerLuckyNumber;
    private String userNumber;

    public BuyHistoryItemView(Context context) {
		this(context, null);
	}

	public BuyHistoryItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end here, so every instance inflates its layout and wires
	 * listeners in setupView.
	 */
	public BuyHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupView(context);
	}

	/**
	 * Inflates into this view itself. Buy-more and my-number get default texts here that bind may
	 * replace.
	 */
	private void setupView(Context context) {
		inflate(context, R.layout.buy_history_item, this);
		goodsPicture = (ImageView) findViewById(R.id.goods_picture);
		title = (TextView) findViewById(R.id.title);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		remainderTitle = (TextView) findViewById(R.id.remainder_title);
		buyMoreButton = (TextView)findViewById(R.id.buy_more);
        buyMoreButton.setOnClickListener(this);
        buyMoreButton.setText(getResources().getString(R.string.buy_more));
		buyCount = (TextView) findViewById(R.id.buy_count);
		myNumberView = (TextView) findViewById(R.id.my_number);
        myNumberView.setOnClickListener(this);
        myNumberView.setText(getResources().getString(R.string.check_my_number));
		statusView = (TextView) findViewById(R.id.status);
		winnerView = findViewById(R.id.winner);
		winnerNickname = (TextView) findViewById(R.id.winner_nickname);
		winnerLuckyNumber = (TextView)findViewById(R.id.winner_lucky_number);
		winnerBuyCount = (TextView) findViewById(R.id.winner_buy_count);
		announcedTime = (TextView) findViewById(R.id.announced_time);
        expireView = (TextView)findViewById(R.id.expire);
	}

	/**
	 * Each handled value shows a fixed set of panels. A status other than 1, 2, 4 or 8 leaves
	 * every panel's visibility as it was.
	 */
	public void updateStatus(int status, int price) {
        if (status == 1) {
            statusView.setVisibility(View.GONE);
            winnerView.setVisibility(View.GONE);
            // Buy-more hides only when the price is zero or less and no user id is bound. A
            // positive price or a bound id shows it.
            if(price <= 0 && userNumber == null){
                buyMoreButton.setVisibility(GONE);
            }else{
                buyMoreButton.setVisibility(VISIBLE);
            }
            progressBar.setVisibility(View.VISIBLE);
            expireView.setVisibility(View.GONE);
        }else if (status == 2) {
            statusView.setVisibility(View.VISIBLE);
			winnerView.setVisibility(View.GONE);
			buyMoreButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
            expireView.setVisibility(View.GONE);
        } else if(status == 4) {
            statusView.setVisibility(View.GONE);
			winnerView.setVisibility(View.VISIBLE);
			buyMoreButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
            expireView.setVisibility(View.GONE);
        } else if(status == 8) {
            statusView.setVisibility(View.GONE);
			winnerView.setVisibility(View.GONE);
			buyMoreButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
            expireView.setVisibility(View.VISIBLE);
        } 
    }

	/**
	 * A null data changes nothing. checkText is compared with the session's user id and kept for
	 * the click handlers.
	 */
	public void bind(GameResult data, String checkText) {
		if (data != null) {
			this.data = data;
			this.userNumber = checkText;
			// The follow-buy and check-user-number texts apply when checkText differs from the
			// session's user id or no session exists. A matching id keeps the setupView defaults.
			if(this.userNumber != null){
			    String title = getResources().getString(R.string.follow_buy);
                Session session = UserStorage.getSession(getContext());
                if(session != null){
                    if(!TextUtils.equals(checkText, session.getUserId())){
                        buyMoreButton.setText(title);
                        setCheckText(getResources().getString(R.string.check_user_number));
                    }
                }else{
                    buyMoreButton.setText(title);
                    setCheckText(getResources().getString(R.string.check_user_number));
                }
            }
            int status = data.gameInfo.status;
            // Runs before the remainder check below, so a game whose current amount has reached
            // its target still ends with buy-more hidden, even in status 1.
            updateStatus(status, data.gameInfo.price);
            String picUrl = data.gameInfo.goods.cover;
			String titleStr = data.gameInfo.goods.title;
			ImageLoader.displayImage(getContext(), goodsPicture, picUrl);
			title.setText(titleStr);
			Resources res = getResources();
            int current, total;
            current = data.gameInfo.currentAmount;
            total = data.gameInfo.targetAmount;
            // Example: target 100 and current 60 show a red remainder of 40. Once current reaches
            // target, the total needed is shown and buy-more is hidden.
            if (current < total) {
                String format = res.getString(R.string.goods_count_format);
                String red = String.format("<font color=\"#ff302d\">%s</font>", total - current);
                String countString = String.format(format, total, red);
                remainderTitle.setText(Html.fromHtml(countString));
            } else {
                String countString = String.format(res.getString(R.string.total_count_needed), total);
                remainderTitle.setText(Html.fromHtml(countString));
                buyMoreButton.setVisibility(GONE);
            }

			// The user's own count feeds both the buy-count line and the expiry message.
			int myBuyCount = data.myOrder.numCount;
			String count = String.format(res.getString(R.string.format_buy_count),
					String.format("<font color=\"#ff302d\">%s</font>", myBuyCount));
			buyCount.setText(Html.fromHtml(count));
			// Whole percent rounded down, e.g. 37 of 120 gives 3700 / 120 = 30.
			int progress = (current * 100) / total;
			progressBar.setProgress(progress);
			String status1 = String.format(res.getString(R.string.buy_status_format),
					String.format("<font color=\"#ff302d\">%s</font>", res.getString(R.string.buy_status_waiting)));
			statusView.setText(Html.fromHtml(status1));

            // Always filled, but only visible after updateStatus sees status 8.
            String desc = String.format(res.getString(R.string.expired_message), myBuyCount);
            expireView.setText(desc);
            // Winner fields are read only for status 4, the same status that makes the winner
            // panel visible.
            if (status == 4) {
				String nickName = data.winner.nickName;
				String winnerName = String.format(res.getString(R.string.format_winner_name), nickName);
                String city = data.winner.address;
                // The literal text "null" is treated like an empty city, so a city part is
                // appended only for a real value.
                if (!TextUtils.isEmpty(city) && !TextUtils.equals("null", city)) {
                    String winnerNicknameStr = winnerName + String.format(res.getString(R.string.format_city), city);
					winnerNickname.setText(Html.fromHtml(winnerNicknameStr));
                } else {
					winnerNickname.setText(Html.fromHtml(winnerName));
                }
                // The name becomes clickable only after a status-4 bind.
                winnerNickname.setOnClickListener(this);
                String luckRed = String.format("<font color=\"#ff302d\">%s</font>", data.gameInfo.luckyNumber);
                String winnerLuckyNum = String.format(res.getString(R.string.format_winner_number), luckRed);
				winnerLuckyNumber.setText(Html.fromHtml(winnerLuckyNum));

                int luckBuyCount = data.winner.numCount;
                winnerBuyCount.setText(Html.fromHtml(String.format(res.getString(R.string.format_buy_count),
                        String.format("<font color=\"#ff302d\">%s</font>", luckBuyCount))));

                String closeTime = data.winner.time;
				announcedTime.setText(getContext().getString(R.string.format_close_time, closeTime));
            }
        }
	}

	@Override
	public void onClick(View v) {
		// Every branch reads data, so it relies on bind having stored a GameResult.
		if (v == buyMoreButton) {
            // Priced games go through the cart. A price of zero or less opens the detail page with
            // a Lottery that carries only the game id.
            if(data.gameInfo.price > 0) {
                Period period = data.gameInfo;
                // Result 0 adds a pending entry whose count comes from CountCalculator. Results 2
                // and 1 only show a toast.
                int addToCartResult = CartDataManager.checkAddToCart(CartDataManager.getInstance().getCartList(), period.id, period.unit);
                if (addToCartResult == 0) {
                    Period gameInfo = period;
                    int count = CountCalculator.calculateCount(gameInfo.price, gameInfo.unit, gameInfo.targetAmount, gameInfo.currentAmount);
                    CartDataManager.getInstance().addPending(getContext(), period.id, count, new AddToCartCallback(getContext(), period.id));
                    AnalyticsEvents.logAddToCartValueDistribution(getContext(), gameInfo.unit, gameInfo.price, count);
                } else if (addToCartResult == 2) {
                    Toast.makeText(getContext(), R.string.cart_full_message, Toast.LENGTH_SHORT).show();
                } else if (addToCartResult == 1) {
                    Toast.makeText(getContext(), R.string.no_enough_goods_message, Toast.LENGTH_SHORT).show();
                }
                // The cart screen opens whatever the result, even after a toast.
                ActivityStarter.startActivity(getContext(), CartActivity.class);
            }else{
                Intent intent = new Intent(getContext(), LuckyItemDetailActivity.class);
                Lottery lottery = new Lottery();
                lottery.id = data.gameInfo.id;
                intent.putExtra("LuckyItemDetailActivity.KEY_DATA", lottery);
                getContext().startActivity(intent);
            }
		} else if (v == myNumberView) {
            // With a bound user id, data's title is overwritten with it before data is passed to
            // the number list.
            if(userNumber != null){
                data.title = userNumber;
            }
			ActivityStarter.startActivityWithExtra(getContext(), UserNumberListActivity.class, data);
		}else if (v == winnerNickname) {
			Intent intent = new Intent(getContext(), UserCenterActivity.class);
			intent.putExtra("UserCenterActivity.KEY_USER_NAME", data.winner.nickName);
            intent.putExtra("UserCenterActivity.KEY_USER_AVATAR", data.winner.avatar);
			intent.putExtra("UserCenterActivity.KEY_USER_ID", data.winner.userId);
			getContext().startActivity(intent);
		}
    }

    public void setCheckText(String title){
        if(myNumberView != null){
            myNumberView.setText(title);
        }
    }
}
