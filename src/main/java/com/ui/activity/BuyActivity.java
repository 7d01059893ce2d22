/*
 * Runs a one-item checkout. onCreate reads BuyData, builds the views, shows the cached balance,
 * asks UserManager for fresh user info, then builds the item list and starts the red packet
 * lookup. pay() either runs a balance-only BuyTask or calls startOrderPay on PayBaseActivity to
 * send the remainder to an external method. payAmount, balance, coupon and selectedPayMethod are
 * changed by updateBalance, updateCoupon, onPayMethodsLoaded and the click handler, and each price
 * display recomputes the remainder from them. After a pay result, or on a resume while
 * getPayStep() is 2, checkPayResult cancels any earlier PayConfirmTask and starts a new one.
 */
package com.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tallatix.pay.PayBaseActivity;
import com.tallatix.pay.PayMethod;
import com.tallatix.pay.PayMethodAdapter;
import com.as.treasure.snatch.shop.R;
import com.app.parcel.BuyData;
import com.app.account.CartItem;
import com.app.account.Coupon;
import com.app.account.Lottery;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.PaymentListener;
import com.data.pay.PaymentState;
import com.ui.user.LoginActivity;
import com.ui.view.ListContainerView;
import com.ui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;
import com.util.ColorSpanHelper;
import com.util.PriceFormatter;
import com.util.alarm.ClientAlarmService;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkout for one item: pays from balance, from an external pay method, or from both, with an
 * optional coupon taken off. With unitPrice 0 the payment is zero and the external-method and red
 * packet sections are hidden.
 */
public class BuyActivity extends PayBaseActivity implements View.OnClickListener{
    
    private static final String TAG = BuyActivity.class.getSimpleName();
    
    private Handler handler = new BuyActivityHandler(this);
    private LinearLayout buyList;
    private ListView payMethodList;
    private FrameLayout payMethodContainer;
    /**
     * Stays null until onPayMethodsLoaded runs, which is why onClick checks it before notifying.
     */
    PayMethodAdapter payMethodAdapter;
    private LinearLayout otherLayout;
    private LinearLayout balanceLayout;
    private TextView otherPrice;
    private TextView balanceText;
    private RadioButton balanceRadio;
    TextView priceText;
    TextView packetsText;
    private ImageView packetsIcon;
    private LinearLayout packetsLayout;
    private View packetsDivider;
    private LinearLayout packetsPriceLayout;
    private TextView packetsPrice;
    BuyData buyData;
    Coupon coupon;
    
    //单次购买价格（0 表示免费）
    private int unitPrice = 1;
    //购买数量
    long unitCount = 0L;
    //需要支付的金额
    long payAmount = 0L;
    //用户当前有的账户余额
    double balance = 0.00;
    //用余额支付
    private long balanceUsed = 0;
    private String itemId;
    String issueId = null;
    /**
     * Raw list of PayMethod objects, cast on every read; onPayMethodsLoaded leaves out entries of
     * type 9.
     */
    ArrayList payMethods = new ArrayList();
    /**
     * Null means no external method is chosen; pay() then returns without paying whenever the
     * balance-only path is not taken.
     */
    PayMethod selectedPayMethod;
    /**
     * The most recent result check, kept so checkPayResult can cancel it before starting another.
     */
    private PayConfirmTask payMethodTask;
    /**
     * Number of usable red packets: setPacketsText shows gray text for 0 and red otherwise, and
     * updateCoupon writes the count text only when it is not 0.
     */
    int packetsCount = 0;
    PaymentState paymentState = new PaymentState();
    
    /**
     * Finishes when there is no intent or no BuyData. Pay methods load only when unitPrice > 0.
     */
    private void readIntentData() {
    	Intent intent = getIntent();
    	if (intent == null) {
    		finish();
    		return;
    	}
    	buyData = (BuyData) intent.getParcelableExtra("KEY_BUY_DATA");
    	if (buyData == null) {
    		finish();
    		return;
    	}
    	unitPrice = buyData.unitPrice;
    	// The unit count comes from BuyData.unitCount.
    	unitCount = buyData.unitCount;
    	issueId = buyData.issueId;
    	itemId= buyData.goodsName;
    	// Unlike the null checks above, this branch does not return, so the fields below are still
    	// set and onCreate goes on building views.
    	if (unitCount <= 0) {
    		finish();
    	}
    	if (unitPrice > 0) {
    		loadPayMethods();
    	}
    	// payAmount is forced to 0 when unitPrice <= 0, so pay() takes the balance-only path.
    	payAmount = unitCount;
    	if (unitPrice <= 0) {
    		payAmount = 0;
    	}
    }
    
    /**
     * Stores the balance and shows it with only the formatted amount colored red. It checks and
     * enables the balance option when there is any balance or the item is free. A zero balance on
     * a paid item unchecks and disables it. It ends with refreshPayPrice, so the remaining price
     * and the default method follow the new balance.
     */
    void updateBalance(double amount) {
    	balance = amount;
    	String str = PriceFormatter.format(amount);
    	String content = String.format(getResources()
    			.getString(R.string.balance), str);
    	SpannableString span = ColorSpanHelper.highlightText(content, str, 
    			getResources().getColor(R.color.global_title_red_color));
		balanceText.setText(span);
		if (this.balance > 0 || this.unitPrice == 0) {
			balanceRadio.setChecked(true);
			balanceLayout.setEnabled(true);
		} else {
			balanceRadio.setChecked(false);
			balanceLayout.setEnabled(false);
		}
		refreshPayPrice();
    }
    
    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
    	TextView textView = (TextView) this.findViewById(R.id.title);
		textView.setText(R.string.buy_title);
		
		FrameLayout backBtn = (FrameLayout) this.findViewById(R.id.back);
		backBtn.setOnClickListener(new BuyActionClickListener(this));
		
		FrameLayout payTips = (FrameLayout) this.findViewById(R.id.btn_right);
		payTips.setOnClickListener(new BuyPayTipsListener(this));
    }
    
    /**
     * 初始化控件
     */
    private void initViews() {
    	priceText = (TextView) this.findViewById(R.id.price);
    	// The shown total is unitCount times unitPrice, widened to long before multiplying;
    	// example: 5 units at 2 shows 10.
    	String price = String.format(
    			getResources().getString(R.string.pay_coin),
    			PriceFormatter.format(unitCount * (long)unitPrice));
    	priceText.setText(Html.fromHtml(price));
    	balanceText = (TextView) this.findViewById(R.id.balance);
    	Button buyBtn = (Button) this.findViewById(R.id.btn_buy);
    	buyBtn.setOnClickListener(new BuyClickListener(this));
    	otherLayout = (LinearLayout) this.findViewById(R.id.other_layout);
    	View otherLine = findViewById(R.id.other_line);
    	View lineView = findViewById(R.id.line_view);
		// For a free item, the external method section and its dividers are hidden with INVISIBLE,
		// so they still take space in the layout.
		if (unitPrice == 0) {
			otherLayout.setVisibility(View.INVISIBLE);
			otherLine.setVisibility(View.INVISIBLE);
			lineView.setVisibility(View.INVISIBLE);
		} else { 
			otherLayout.setVisibility(View.VISIBLE);
			otherLine.setVisibility(View.VISIBLE);
		}
    	payMethodContainer = (FrameLayout) this.findViewById(R.id.payMethodListView);
    	// The pay method list is created in code and added to the container frame rather than
    	// declared in the layout.
    	payMethodList = new ExpandedListView(this, this);
    	payMethodContainer.addView(payMethodList);
    	balanceLayout = (LinearLayout) this.findViewById(R.id.balance_layout);
		balanceLayout.setOnClickListener(this);
    	balanceRadio = (RadioButton) this.findViewById(R.id.radio0);
    	otherPrice = (TextView) this.findViewById(R.id.other_price);
		Drawable icon2 = this.getResources().getDrawable(R.drawable.icon_arrow_down_pressed);
		otherPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, icon2, null);
		otherPrice.setCompoundDrawablePadding(10);
		otherLayout.setOnClickListener(this);
    }
    
	/**
	 * Builds a one-entry list from itemId and unitCount. The container starts GONE and is handed
	 * to the click listener on buyList.
	 */
	private void initBuyList() {
		buyList = (LinearLayout) findViewById(R.id.buy_list);
		ListContainerView container = new ListContainerView(this);
		List items = new ArrayList();
		CartItem item = new CartItem();
		Lottery data = new Lottery();
		data.name = itemId;
		item.goods = data;
		item.quantity = unitCount;
		items.add(item);
		container.setItems(items);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the container takes full width and the
		// height of its content.
		buyList.addView(container, new LinearLayout.LayoutParams(-1, -2));
		container.setVisibility(View.GONE);
		buyList.setOnClickListener(
				new BuyArrowToggleListener(this, container));
	}
	
	private void startAlarmService() {
        // Called only from onPaySucceeded, after a successful external payment.
        Intent intent = new Intent(this, ClientAlarmService.class);
        startService(intent);
	}
	
	private void fetchUserInfo() {
		// The result arrives in BuyPayCallback. This runs from onCreate and again after a login
		// returns result 4081.
		UserManager.getInstance().refreshUser(
				this, new BuyPayCallback(this));
	}
	
	private void startLoginForResult() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Request code 3842 is matched in onActivityResult, where result 4081 leads to
		// fetchUserInfo.
		startActivityForResult(intent, 3842);
	}
	
	//开始购买，后台提交购买数据
    final void pay() {
    	// With no stored session the user is sent to login and nothing is paid; the user must tap
    	// buy again after logging in.
    	Session session = UserStorage.getSession(this);
        if (session == null) {
        	startLoginForResult();
        	MobclickAgent.onEvent(this, "BuyActivity_Buy_Login");
        	return;
        }
        String userId = session.getUserId();
        // Both the user id and the session token must be non-empty.
        String token = session.getToken();

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            Toast.makeText(this, "未知错误，请尝试重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the balance covers payAmount, or unitPrice is 0, BuyTask pays from balance alone.
        // Otherwise the whole-unit part of the balance is used and the rest goes to the external
        // method. Example: payAmount 10, balance 3.7 gives balanceUsed 3 and extraPay 7.
        if (balanceRadio.isChecked() || payAmount <= 0) {
        	if (payAmount <= balance || unitPrice == 0) {
        		//用余额支付
        		MobclickAgent.onEvent(this, "BuyActivity_Buy_Balance");
        		new BuyTask(this, userId, token, paymentListener).execute();
        		return;
        	} else {
        		//余额不足，能用多少用多少
        		balanceUsed = (long) balance; 
        	}
        }
        // Reached when the balance option is off or the balance is short. Without a selected
        // method nothing happens.
        PayMethod payMethod = selectedPayMethod;
        if (payMethod == null) {
        	return;
        }
        long extraPay = payAmount;
        int type = payMethod.getType();
        // With the balance option off, balanceUsed is ignored and the whole payAmount goes to the
        // external method.
        if (balanceRadio.isChecked()) {
        	extraPay = payAmount - balanceUsed;
        }
        // 0 is sent when no coupon is set.
        int couponId = coupon == null ? 0 : coupon.id;
        // PayBaseActivity runs the order from here. checkPayResult later queries with the
        // inherited orderId field.
        startOrderPay(issueId, extraPay, unitCount, null, type, session, couponId);
	}
    
    /**
     * Subtracts the whole-unit part of the balance only while the balance option is checked;
     * example: payAmount 10, balance 3.7 shows "7 ￥". A result of 0 or less leaves the previous
     * text and visibility unchanged.
     */
    final void showRemainingPrice() {
    	long result = payAmount;
    	if (balanceRadio.isChecked()) {
    		result = payAmount - (long) balance;
    	}
    	if (result > 0) {
    		otherPrice.setVisibility(View.VISIBLE);
    		String text = String.format("%s ￥", result);
    		String span = String.valueOf(result);
    		SpannableString content = ColorSpanHelper.highlightText(text, span, getResources()
    				.getColor(R.color.global_title_red_color));
    		otherPrice.setText(content);
    	}
    }
    
    final void openLuckyItemDetail() {
    	Intent intent = new Intent(this, LuckyItemDetailActivity.class);
    	Lottery data = new Lottery();
    	data.id = issueId;
    	intent.putExtra("LuckyItemDetailActivity.KEY_DATA", data);
		this.startActivity(intent);
    }
    
    private void reloadIfNeeded() {
    	// getPayStep() comes from PayBaseActivity. While it is 2, each resume starts a fresh
    	// result check.
    	if (getPayStep() == 2) {
    		checkPayResult();
    	}
    }
    
    /**
     * 取消上一次查询，重新查询支付结果
     */
    private void checkPayResult() {
    	Session session = UserStorage.getSession(this);
    	// Without a session no check is made, and any task already running is left alone.
    	if (session != null) {
    		if (payMethodTask != null) {
    			payMethodTask.cancel(true);
    		}
    		payMethodTask = new PayConfirmTask(this, session, orderId);
    		payMethodTask.execute();
    	}
    }
    
    private void initPacketsView() {
    	packetsLayout = (LinearLayout) findViewById(R.id.packets_layout);
    	packetsDivider = findViewById(R.id.packets_layout_divider);
    	packetsLayout.setOnClickListener(new BuyPayPacketsListener(this));
    	packetsIcon = (ImageView) findViewById(R.id.ic_packets);
    	packetsText = (TextView) findViewById(R.id.packets);
    	packetsPriceLayout = (LinearLayout) findViewById(R.id.packets_price_layout);
    	packetsPrice = (TextView) findViewById(R.id.packets_price);
    	// Red packets are fetched only for a paid purchase; with unitPrice 0 the row and its
    	// divider are removed.
    	if (unitPrice > 0) {
    		// unitCount is narrowed to int for the task.
    		new RedPacketTask(this, (int)unitCount).execute();
    	} else {
    		packetsLayout.setVisibility(View.GONE);
    		packetsDivider.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Does nothing until initPacketsView has bound packetsText.
     */
    final void    setPacketsText(String text) {
    	if (packetsText != null) {
        	packetsText.setText(text);
        	if (packetsCount == 0) {
        		packetsText.setTextColor(getResources().getColor(R.color.text_gray_color));
        	} else {
        		packetsText.setTextColor(getResources().getColor(R.color.text_red_color));
        	}
    	}
    }
    
    /**
     * Recomputes payAmount from unitCount each time, so coupons never stack. Example: unitCount
     * 10, coupon amount 3 gives 7; clearing the coupon restores 10.
     */
    final void       updateCoupon() {
    	if (null == coupon) {
    		if (packetsCount != 0) {
        		setPacketsText(String.format("%s个可用红包", packetsCount));
    		}
    		packetsText.setBackgroundColor(0);
    		packetsIcon.setVisibility(View.GONE);
    		packetsPriceLayout.setVisibility(View.GONE);
    		payAmount = unitCount;
    	} else {
    		String title = coupon.title;
    		// count holds coupon.price, so the "-N" label and the subtraction below use the same
    		// value.
    		int count = coupon.price;
    		packetsText.setText(title);
    		packetsText.setBackgroundColor(getResources().getColor(R.color.text_red_color));
    		packetsText.setTextColor(Color.WHITE);
    		packetsPrice.setText(String.format("-%s", count));
    		packetsIcon.setVisibility(View.VISIBLE);
    		packetsPriceLayout.setVisibility(View.VISIBLE);
    		payAmount = unitCount - coupon.price;
    	}
    	// Only updates the remaining-price text. Unlike refreshPayPrice, it does not reselect a
    	// pay method.
    	showRemainingPrice();
    }
    
	@Override
	protected void onPaySucceeded(String orderNo) {
		super.onPaySucceeded(orderNo);
		// Starts a new result check through onPayResult. It logs the success with the selected
		// method's type when one is set, then starts the alarm service.
		onPayResult(orderNo);
		MobclickAgent.onEvent(this, "BuyActivity_Buy_Ali_Success");
		if (selectedPayMethod != null) {
			int type = selectedPayMethod.getType();
			AnalyticsEvents.logPaySuccess(this, type);
		}
		startAlarmService();
	}
	
	@Override
	protected void onPayMethodsLoaded(ArrayList data) {
		super.onPayMethodsLoaded(data);
		// A null list shows a toast and never sets the adapter, so payMethodList stays empty and
		// payMethodAdapter stays null.
		if (data == null) {
			Toast.makeText(this, "获取支付方式失败", Toast.LENGTH_SHORT).show();
			return;
		}
		for (Object obj : data) {
			PayMethod payMethod = (PayMethod) obj;
			if (9 != payMethod.getType()) {
				payMethods.add(payMethod);
			}
		}
		// The first method is preselected only when the balance cannot cover unitCount.
		if (unitCount > balance && payMethods != null && !payMethods.isEmpty()) {
			// Example: unitCount 10 and balance 4 preselect the first method; balance 12 leaves
			// none selected.
			selectedPayMethod = (PayMethod) payMethods.get(0);
			selectedPayMethod.setSelected(true);
		}
		payMethodAdapter = new PayMethodAdapter(this, payMethods);
		payMethodList.setAdapter(payMethodAdapter);
		payMethodList.setOnItemClickListener(new BuyItemClickListener(this));
	}

	@Override
	protected void onPayFailed(String orderNo) {
		super.onPayFailed(orderNo);
		onPayResult(orderNo);
		MobclickAgent.onEvent(this, "BuyActivity_Buy_Ali_Failed");
	}
	
	private void    onPayResult(String checkCode) {
		checkPayResult();
	}
	
	/**
	 * Same remainder rule as showRemainingPrice. It also selects the first listed method.
	 */
	private void        refreshPayPrice() {
		long result = payAmount;
		
		if (balanceRadio.isChecked()) {
			result = payAmount - (long)balance;
		}
		if (result > 0) {
			otherPrice.setVisibility(View.VISIBLE);
			String text = String.format("%s ￥", result);
			String span = String.valueOf(result);
			SpannableString content = ColorSpanHelper.highlightText(text, span, getResources()
					.getColor(R.color.global_title_red_color));
			otherPrice.setText(content);
			// Runs only when a remainder is positive and at least one method exists; the first
			// method becomes the selection each time.
			if (payMethods != null && !payMethods.isEmpty()) {
				selectedPayMethod = (PayMethod) payMethods.get(0);
				selectedPayMethod.setSelected(true);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Request 3842 is the login from startLoginForResult. Request 1048321 carries a Coupon
	    // under "couponlite" and needs non-null data. If that extra is missing, coupon becomes
	    // null and updateCoupon restores the full amount.
	    if (requestCode == 3842) {
	        if (resultCode == 4081) {
	            fetchUserInfo();
	        }
	    } else if (requestCode == 1048321 && data != null) {
	    	coupon = (Coupon) data.getSerializableExtra("couponlite");
	    	updateCoupon();
	    }
    }
	
	@Override
	public void onClick(View v) {
		if (v == balanceLayout) {
			// When the balance covers payAmount, the balance option is forced on and every
			// external method is deselected, so pay() takes the balance-only path.
			if (payAmount <= balance) {
				balanceRadio.setChecked(true);
				otherPrice.setText(null);
				otherPrice.setVisibility(View.INVISIBLE);
				for (Object obj : payMethods) {
					PayMethod payMethod = (PayMethod) obj;
					payMethod.setSelected(false);
					selectedPayMethod = null;
				}
				if (payMethodAdapter != null) {
					payMethodAdapter.notifyDataSetChanged();
				}
			} else {
				// Otherwise the tap toggles the option and subtracts the full double balance, so
				// the text can show a fraction. Example: payAmount 10 and balance 3.5 show "6.5
				// ￥", where showRemainingPrice would show 7.
				balanceRadio.setChecked(!balanceRadio.isChecked());
				double result = payAmount;
				if (balanceRadio.isChecked()) {
					result = payAmount - balance;
				}
				if (result > 0) {
					otherPrice.setVisibility(View.VISIBLE);
					String text = String.format("%s ￥", result);
					String span = String.valueOf(result);
					SpannableString content = ColorSpanHelper.highlightText(text, span, getResources()
							.getColor(R.color.global_title_red_color));
					otherPrice.setText(content);
				}
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		// Intent data is read first because initViews and initPacketsView depend on unitPrice and
		// unitCount. initViews must run before updateBalance, which writes to balanceText and
		// balanceRadio.
		readIntentData();
		initTitleBar();
		initViews();
		UserInfo user = UserStorage.getUser(this);
		// When no user is cached, the balance shows 0 until fetchUserInfo's callback supplies the
		// real one.
		updateBalance(user == null ? 0 : user.balance);
		fetchUserInfo();
		// initBuyList and initPacketsView read itemId, unitCount and unitPrice that readIntentData
		// set.
		initBuyList();
		initPacketsView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "BuyActivity_Open");
		// Runs on every resume, so returning to this screen re-queries the payment result while
		// the pay step is 2.
		reloadIfNeeded();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private long lastClickTimeValue = 0;
	/**
	 * Passed to BuyTask in pay() to receive the result of a balance-only payment.
	 */
	private PaymentListener paymentListener = new BuyActivityCallback(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by the quit dialog; the activity closes only through the
		// dialog's positive listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void resetBalanceRadio() {
		// Unchecks the balance option only when the balance covers unitCount.
		if (unitCount <= balance) {
			balanceRadio.setChecked(false);
		}
	}

	final void showQuitDialog() {
		// Both listeners receive the activity and the dialog.
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setMessageRes(R.string.user_pay_quit_tips);
		dialog.setPositiveTextRes(R.string.user_pay_quit_tips_yes);
		dialog.setNegativeTextRes(R.string.user_pay_quit_tips_no);
		dialog.setPositiveListener(new BuyDismissFinishListener(this, dialog));
		dialog.setNegativeListener(new BuyDismissListener(this, dialog));
		dialog.show();
	}
}
