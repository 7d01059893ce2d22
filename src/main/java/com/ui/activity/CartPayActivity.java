/*
 * Runs the checkout screen for a cart: it sums the cart items from the launching intent, lets the
 * user apply a coupon, pay from the account balance, pick a pay method for the rest, and then
 * submit the order. onCreate reads the intent first, then binds views, then shows the stored
 * balance. The fields totalPrice, payableAmount, balance, balanceRadio and selectedPayMethod are
 * shared by the refresh methods, and each of them recomputes the remaining amount from these
 * fields. After a pay attempt succeeds or fails, and on resume when getPayStep returns 2, a
 * confirm task is started with orderId.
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

import com.app.account.CartItem;
import com.app.account.Coupon;
import com.app.account.GroupInfo;
import com.app.account.Session;
import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.app.repository.CartHolder;
import com.data.repository.PaymentListener;
import com.tallatix.pay.PayBaseActivity;
import com.tallatix.pay.PayMethod;
import com.tallatix.pay.PayMethodAdapter;
import com.as.treasure.snatch.shop.R;
import com.ui.user.LoginActivity;
import com.ui.view.ListContainerView;
import com.ui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.util.AnalyticsEvents;
import com.util.ColorSpanHelper;
import com.util.PriceFormatter;
import com.util.alarm.ClientAlarmService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class CartPayActivity extends PayBaseActivity implements View.OnClickListener {

    private static final String TAG = CartPayActivity.class.getSimpleName();

    TextView priceText;
    private TextView balanceText;
    private LinearLayout otherLayout;
    private TextView otherPriceText;
    private LinearLayout balanceLayout;
    private RadioButton balanceRadio;
    private FrameLayout payMethodContainer;

    private ListView payMethodList;
    PayMethodAdapter payMethodAdapter;

    private LinearLayout buyListLayout;//用户展开跟收起详情
    private LinearLayout packetsLayout;
    TextView packetsText;
    private ImageView packetsIcon;
    private LinearLayout packetsPriceLayout;
    private TextView packetsPriceText;

    private CartPayConfirmTask queryTask;

    /**
     * Stays 1 in this class; initPriceViews multiplies totalPrice by it and uses 0 to hide the
     * other-payment row.
     */
    private int buyCount = 1;
    /**
     * Sum of the cart items' quantity values, set once in loadIntentData.
     */
    long totalPrice = 0l;
    /**
     * totalPrice minus the selected coupon's price; refreshPackets resets it whenever the coupon
     * changes.
     */
    private long payableAmount = 0l;
    /**
     * Kept as a double, but every comparison that yields an amount first truncates it with a long
     * cast.
     */
    double balance = 0;

    /**
     * Set only in submitOrder, to the truncated balance, when the balance alone cannot cover the
     * payable amount.
     */
    private long deductedBalance = 0l;
    private String orderNo = null;
    private String pendingTag = null;

    ArrayList payMethods = new ArrayList();
    PayMethod selectedPayMethod;
    private List cartItems = new ArrayList();
    /**
     * Read by refreshPackets and setPacketsText to choose the label text and its color.
     */
    int couponCount = 0;
    Coupon selectedCoupon;
    CartHolder cartHolder = new CartHolder();

    private long spareTimestamp = 0;

    private PaymentListener payCallback = new CartPayCallback(this);

    private Handler handler = new CartPayMessageHandler(this);

    @Override
    public void onClick(View view) {
        // Clicks on otherLayout are also routed here but match no branch, so they do nothing.
        if (view == balanceLayout) {
            // When the balance covers the whole amount, the balance becomes the only method: every
            // listed method is deselected and the remaining-amount label is hidden.
            if (payableAmount <= balance) {
                balanceRadio.setChecked(true); //余额足够的时候点击，直接变成选中余额支付
                otherPriceText.setText(null);
                otherPriceText.setVisibility(View.INVISIBLE);
                Iterator iterator = payMethods.iterator();
                PayMethod payMethod = null;
                while (iterator.hasNext()) {
                    payMethod = (PayMethod) iterator.next();
                    payMethod.setSelected(false);
                    selectedPayMethod = null;
                }
                if (payMethodAdapter != null) {
                    payMethodAdapter.notifyDataSetChanged();
                }
            } else {
                // If the balance is short, the click toggles the balance instead. For example,
                // payable 10 with balance 3.7 checked leaves 10 - 3 = 7, and unchecked leaves 10.
                balanceRadio.setChecked(!balanceRadio.isChecked());
                long otherPayPrice;
                if (balanceRadio.isChecked()) {
                    otherPayPrice = payableAmount - (long) balance;
                } else {
                    otherPayPrice = payableAmount;
                }
                // With a short balance the remainder is always positive, so the label is always
                // refreshed here.
                if (otherPayPrice > 0) {
                    otherPriceText.setVisibility(View.VISIBLE);
                    SpannableString otherPriceCsq = ColorSpanHelper.highlightText(
                            String.format("%s \uffe5", otherPayPrice),
                            String.valueOf(otherPayPrice),
                            getResources().getColor(R.color.global_title_red_color));
                    otherPriceText.setText(otherPriceCsq);
                }
            }
        }
    }

    /**
     * Copies the goods name (goodsName) and term from the cart item whose goods id equals the
     * group's activityId onto each group. Every match gets the same current timestamp as desc. Null or empty input is
     * returned unchanged.
     */
    List fillPurchaseDetails(List groupInfos) {
        if (groupInfos != null && !groupInfos.isEmpty() && cartItems != null && !cartItems.isEmpty()) {
            long nowTime = System.currentTimeMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String desc = dateFormat.format(new Date(nowTime));
            Iterator groupInfoIt = groupInfos.iterator();
            GroupInfo groupInfo;
            while (groupInfoIt.hasNext()) {
                groupInfo = (GroupInfo) groupInfoIt.next();
                Iterator detailIt = cartItems.iterator();
                while (detailIt.hasNext()) {
                    CartItem detail = (CartItem) detailIt.next();
                    // Every cart item is compared with every group; when several items share a
                    // goods id, the values from the last one win.
                    if (TextUtils.equals(groupInfo.activityId, detail.goods.id)) {
                        groupInfo.goodsName = detail.goods.name;
                        groupInfo.term = detail.goods.term;
                        groupInfo.desc = desc;
                    }
                }
            }
        }

        return groupInfos;
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // The screen closes if there is no intent, no list or an empty list, or if the quantities
        // add up to zero or less.
        if (intent == null) {
            finish();
            return;
        }
        cartItems = (List) intent.getSerializableExtra("list");
        if (cartItems == null || cartItems.isEmpty()) {
            finish();
            return;
        }
        // For example, items with quantities 2 and 3 give totalPrice 5, which also becomes the
        // starting payableAmount before any coupon.
        for (Object cartItem : cartItems) {
            CartItem detail = (CartItem) cartItem;
            totalPrice += detail.quantity;
        }

        if (totalPrice <= 0) {
            finish();
        } else {
            payableAmount = totalPrice;
            loadPayMethods();
        }
    }

    /**
     * Needs the views bound in initPriceViews. A positive balance checks and enables the balance
     * option, and zero or less unchecks and disables it. The remaining amount is then recomputed,
     * which can select the first pay method.
     */
    void updateBalance(double balance) {
        this.balance = balance;
        String balanceString = PriceFormatter.format(balance);
        String balanceText = String.format(getResources().getString(R.string.balance), balanceString);
        SpannableString spanBalance =
                ColorSpanHelper.highlightText(balanceText, balanceString,
                        getResources().getColor(R.color.global_title_red_color));
        this.balanceText.setText(spanBalance);
        if (this.balance > 0) {
            balanceRadio.setChecked(true);
            balanceLayout.setEnabled(true);
        } else {
            balanceRadio.setChecked(false);
            balanceLayout.setEnabled(false);
        }
        refreshOtherPrice();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.buy_title);

        FrameLayout back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new CartPayToggleListener(this));

        FrameLayout btnRight = (FrameLayout) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(new CartPayTipsClickListener(this));
    }

    private void initPacketsViews() {
        packetsLayout = (LinearLayout) findViewById(R.id.packets_layout);
        packetsLayout.setOnClickListener(new CartPayPacketsClickListener(this));
        packetsIcon = (ImageView) findViewById(R.id.ic_packets);
        packetsText = (TextView) findViewById(R.id.packets);

        packetsPriceLayout = (LinearLayout) findViewById(R.id.packets_price_layout);
        packetsPriceText = (TextView) findViewById(R.id.packets_price);
        // Passes the total cast to int; the task result is not handled in this class.
        new CartPayPacketsTask(this, (int) totalPrice).execute();
    }

    /**
     * A selected coupon sets payableAmount to totalPrice minus its price, e.g. 20 - 3 = 17.
     * Clearing the coupon restores payableAmount to totalPrice.
     */
    final void refreshPackets() {
        if (selectedCoupon == null) {
            // With no coupon and zero available, the existing label text is kept.
            if (couponCount != 0) {
                String packetsText = String.format("%s个可用红包", couponCount);
                setPacketsText(packetsText);
            }
            packetsIcon.setVisibility(View.GONE);
            packetsText.setBackgroundColor(Color.TRANSPARENT);
            packetsPriceLayout.setVisibility(View.GONE);
            payableAmount = totalPrice;
        } else {
            String name = selectedCoupon.title;
            int price = selectedCoupon.price;
            packetsText.setText(name);
            packetsText.setBackgroundColor(getResources().getColor(R.color.text_red_color));
            packetsText.setTextColor(Color.WHITE);
            // For example, a coupon price of 3 is shown as -3.
            packetsPriceText.setText(String.format("-%s", price));
            packetsIcon.setVisibility(View.VISIBLE);
            packetsPriceLayout.setVisibility(View.VISIBLE);
            payableAmount = totalPrice - selectedCoupon.price;
        }
        refreshOtherPriceText();
    }

    final void setPacketsText(String packetsText) {
        // Does nothing while the label is unbound, that is, before initPacketsViews has run.
        if (this.packetsText != null) {
            this.packetsText.setText(packetsText);
            if (couponCount == 0) {
                this.packetsText.setTextColor(getResources().getColor(R.color.text_gray_color));
            } else {
                this.packetsText.setTextColor(getResources().getColor(R.color.text_red_color));
            }
        }
    }

    /**
     * Balance is truncated by the long cast, e.g. payable 10 with balance 2.9 leaves 8. Unlike
     * refreshOtherPriceText, this hides the label when nothing is left and selects the first
     * method.
     */
    private void refreshOtherPrice() {
        long otherPayPrice;
        if (balanceRadio.isChecked()) {
            otherPayPrice = payableAmount - (long) balance;
        } else {
            otherPayPrice = payableAmount;
        }
        if (otherPayPrice > 0) {
            otherPriceText.setVisibility(View.VISIBLE);
            SpannableString otherPriceCsq = ColorSpanHelper.highlightText(
                    String.format("%s \uffe5", otherPayPrice),
                    String.valueOf(otherPayPrice),
                    getResources().getColor(R.color.global_title_red_color));
            otherPriceText.setText(otherPriceCsq);
            // Only the selection fields are changed here; the adapter is not notified.
            if (payMethods != null && !payMethods.isEmpty()) {
                PayMethod payMethod = (PayMethod) payMethods.get(0);
                payMethod.setSelected(true);
                selectedPayMethod = payMethod;
            }
        } else {
            otherPriceText.setText(null);
            otherPriceText.setVisibility(View.INVISIBLE);
        }
    }
    private void onPayFinished(String payMethod) {
        startQueryTask();
    }

    private void initPriceViews() {
        priceText = (TextView) findViewById(R.id.price);
        String payStringOrigin = getResources().getString(R.string.pay_coin);
        // For example, a total of 5 with buyCount 1 formats 5 into the pay_coin template, which is
        // rendered as HTML.
        String price = PriceFormatter.format(totalPrice * buyCount);
        String payString = String.format(payStringOrigin, price);
        priceText.setText(Html.fromHtml(payString));
        balanceText = (TextView) findViewById(R.id.balance);

        Button btnBuy = (Button) findViewById(R.id.btn_buy);
        btnBuy.setOnClickListener(new CartPayBuyClickListener(this));

        otherLayout = (LinearLayout) findViewById(R.id.other_layout);
        View otherLine = findViewById(R.id.other_line);
        if (buyCount == 0) {
            otherLayout.setVisibility(View.INVISIBLE);
            otherLine.setVisibility(View.INVISIBLE);
        } else {
            otherLayout.setVisibility(View.VISIBLE);
            otherLine.setVisibility(View.VISIBLE);
        }

        payMethodContainer = (FrameLayout) findViewById(R.id.payMethodListView);
        // The pay-method list view is created in code and added to the container, and
        // onPayMethodsLoaded later attaches its adapter.
        payMethodList = new CartPayListView(this,this);
        payMethodContainer.addView(payMethodList);
        balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        balanceLayout.setOnClickListener(this);

        balanceRadio = (RadioButton) findViewById(R.id.radio0);
        otherPriceText = (TextView) findViewById(R.id.other_price);
        Drawable downDrawable = getResources().getDrawable(R.drawable.icon_arrow_down_pressed);
        otherPriceText.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);
        otherPriceText.setCompoundDrawablePadding(10);
        otherLayout.setOnClickListener(this);
    }

    private void initBuyList() {
        buyListLayout = (LinearLayout) findViewById(R.id.buy_list);
        ListContainerView listView = new ListContainerView(this);
        listView.setItems(cartItems);
        buyListLayout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setVisibility(View.GONE); //默认不展开
        buyListLayout.setOnClickListener(new CartPayExpandClickListener(this, listView));
    }

    private void startAlarmService() {
        Intent alarmIntent = new Intent(this, ClientAlarmService.class);
        startService(alarmIntent);
    }

    private void refreshBalance() {
        UserManager.getInstance().refreshUser(this, new CartPayBalanceCallback(this));
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 3842 is matched in onActivityResult to handle the return from login.
        startActivityForResult(intent, 3842);
    }

    final void submitOrder() {
        Session session = UserStorage.getSession(this);
        // Without a session the login screen opens and the order is not submitted; an empty user
        // id or token only shows a toast.
        if (session == null) {
            goToLogin();
            MobclickAgent.onEvent(this, "BuyActivity_Buy_Login");
            return;
        }
        String token = session.getUserId();
        String secret = session.getToken();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
            Toast.makeText(this, "未知错误，请尝试重新登录", Toast.LENGTH_SHORT).show();
            return;
        }
        int couponId = 0;
        // If the balance is checked (or nothing is left to pay) and the balance covers
        // payableAmount, the order is bought from the balance alone and no pay method is needed.
        if (balanceRadio.isChecked() || payableAmount <= 0) {
            if (payableAmount <= balance) {
                MobclickAgent.onEvent(this, "BuyActivity_Buy_Balance");
                new CartPayBuyTask(this, token, secret, payCallback).execute();
                return;
            }
            deductedBalance = (long) balance;
        }
        if (selectedPayMethod == null) {
            return;
        }
        // The external amount is recomputed from totalPrice, not from payableAmount. For example,
        // total 20, balance 5.5 checked and a coupon of 3 give 20 - 5 - 3 = 12.
        long amount = totalPrice;
        if (balanceRadio.isChecked()) {
            amount = totalPrice - deductedBalance;
        }
        if (selectedCoupon != null) {
            couponId = selectedCoupon.id;
            amount = amount - selectedCoupon.price;
        }
        int payType = selectedPayMethod.getType();
        String cartJson = buildCartJson();
        // orderNo is passed as it stands and is not assigned in this class.
        startOrderPay(orderNo, amount, totalPrice, cartJson, payType,session,couponId);
    }

    /**
     * Called after a coupon change. When nothing is left to pay, the label keeps its previous text
     * and visibility.
     */
    final void refreshOtherPriceText() {
        long otherPayPrice;
        if (balanceRadio.isChecked()) {
            otherPayPrice = payableAmount - (long) balance;
        } else {
            otherPayPrice = payableAmount;
        }
        if (otherPayPrice > 0) {
            otherPriceText.setVisibility(View.VISIBLE);
            SpannableString otherPriceCsq = ColorSpanHelper.highlightText(
                    String.format("%s \uffe5", otherPayPrice),
                    String.valueOf(otherPayPrice),
                    getResources().getColor(R.color.global_title_red_color));
            otherPriceText.setText(otherPriceCsq);
        }
    }

    private void reloadPayMethods() {
        int payStep = getPayStep();
        // A confirm query runs only when the inherited pay step equals 2; other steps do nothing
        // here.
        if (payStep == 2) {
            startQueryTask();
        }
    }

    private void startQueryTask() {
        Session session = UserStorage.getSession(this);
        if (session == null) {
            return;
        }
        // Any previous query is cancelled first, so only the latest task delivers a result.
        if (queryTask != null) {
            queryTask.cancel(true);
        }
        queryTask = new CartPayConfirmTask(this, session, orderId);
        queryTask.execute();
    }

    final void resetBalanceChecked() {
        if (totalPrice <= balance) {
            balanceRadio.setChecked(false);
        }
    }

    final int totalCoinCount() {
        int amount = 0;
        Iterator iterator = cartItems.iterator();
        while (iterator.hasNext()) {
            CartItem detail = (CartItem) iterator.next();
            // The running sum is cast to int on each step, so quantity totals beyond int range
            // wrap.
            amount = (int) (amount + detail.quantity);
        }
        return amount;
    }

    /**
     * Produces a JSON array of goods ids in cart order, for example ["a","b"]; duplicate ids are
     * kept.
     */
    final String buildCartJson() {
        JSONArray array = new JSONArray();
        Iterator iterator = cartItems.iterator();
        while (iterator.hasNext()) {
            CartItem detail = (CartItem) iterator.next();
            array.put(detail.goods.id);
        }
        return array.toString();
    }

    final void showQuitDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageRes(R.string.user_pay_quit_tips);
        dialog.setPositiveTextRes(R.string.user_pay_quit_tips_yes);
        dialog.setNegativeTextRes(R.string.user_pay_quit_tips_no);
        dialog.setPositiveListener(new CartPayDismissFinishListener(this, dialog));
        dialog.setNegativeListener(new CartPayDismissListener(this,dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returned from login
        if (requestCode == 3842) {
            // Only result code 4081 from login refreshes the balance, the pay methods and the
            // coupon count; other results leave the screen unchanged.
            if (resultCode == 4081) {
                refreshBalance();
                if (buyCount > 0) {
                    loadPayMethods();
                }
                new CartPayPacketsTask(this, (int) totalPrice).execute();
            }
        } else if (requestCode == 1048321) {
            if (data == null) {
                return;
            }
            Coupon coupon = (Coupon) data.getSerializableExtra("couponlite");
            selectedCoupon = coupon;
            refreshPackets();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        // The order matters: totalPrice must be known before the price and coupon views use it,
        // and initPriceViews binds the views that updateBalance writes to.
        loadIntentData();
        initTitleBar();
        initPriceViews();

        UserInfo user = UserStorage.getUser(this);
        double curBalance = 0.0d;
        if (user != null)
            curBalance = user.balance;
        // The stored balance is shown right away (0 when no user is stored), and refreshBalance
        // then asks for a fresh value.
        updateBalance(curBalance);
        refreshBalance();

        initBuyList();
        initPacketsViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The quit dialog is shown and the back key event is consumed here.
        if (i == KeyEvent.KEYCODE_BACK) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPayFailed(String returnInfo) {
        super.onPayFailed(returnInfo);
        onPayFinished(returnInfo);
        MobclickAgent.onEvent(this, "BuyActivity_Buy_Ali_Failed");
    }

    @Override
    protected void onPaySucceeded(String returnInfo) {
        super.onPaySucceeded(returnInfo);
        onPayFinished(returnInfo);
        MobclickAgent.onEvent(this, "BuyActivity_Buy_Ali_Success");
        if (selectedPayMethod != null) {
            AnalyticsEvents.logPaySuccess(this, selectedPayMethod.getType());
        }
        startAlarmService();
    }

    @Override
    protected void onPayMethodsLoaded(ArrayList methods) {
        super.onPayMethodsLoaded(methods);
        // A null list only shows a toast; otherwise methods of type 9 are skipped and the rest are
        // appended to payMethods without clearing it first.
        if (methods == null) {
            Toast.makeText(this, "获取支付方式失败", Toast.LENGTH_SHORT).show();
        } else {
            Iterator iterator = methods.iterator();
            while (iterator.hasNext()) {
                PayMethod pm = (PayMethod) iterator.next();
                if (9 != pm.getType()) {
                    payMethods.add(pm);
                }
            }
            // The first method is preselected only when the balance cannot cover totalPrice.
            if (totalPrice > balance && payMethods != null && !payMethods.isEmpty()) {
                selectedPayMethod = (PayMethod) payMethods.get(0);
                selectedPayMethod.setSelected(true);
            }
            payMethodAdapter = new PayMethodAdapter(this, payMethods);
            payMethodList.setAdapter(payMethodAdapter);
            payMethodList.setOnItemClickListener(new CartPayItemClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "BuyActivity_Open");
        // Analytics page tracking starts here and ends in onPause.
        reloadPayMethods();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
