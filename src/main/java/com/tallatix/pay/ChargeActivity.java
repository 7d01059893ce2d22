/*
 * Runs the top-up screen: the user picks a preset amount or types one, picks a pay method, and
 * taps charge, which ends in startOrderPay from PayBaseActivity. The fields amount and
 * selectedMethod are the shared state: the presets, ChargeClickListener, MethodItemClickListener
 * and onPayMethodsLoaded write them, and submitCharge reads them. onCreate starts the method load,
 * builds the views, preselects 20, sends a user without a session to login and starts the tips
 * task. Pay results arrive through the onPay* hooks, where success reports to analytics, reloads
 * the user, finishes and starts the alarm service.
 */
package com.tallatix.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.ui.user.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.util.alarm.ClientAlarmService;

import java.util.ArrayList;
import java.util.HashMap;

public class ChargeActivity extends PayBaseActivity implements OnClickListener {

    Button amountButton20;
    Button amountButton50;
    Button amountButton100;
    Button amountButton200;
    Button amountButton500;
    EditText amountInput;
    ListView payMethodList;
    FrameLayout payMethodContainer;
    /**
     * Starts empty and is replaced by the loaded list in onPayMethodsLoaded; onActivityResult
     * requests the methods again while it stays empty.
     */
    ArrayList payMethods = new ArrayList();
    PayMethodAdapter methodAdapter;
    Button chargeButton;

    /**
     * -1 marks custom mode; ChargeClickListener parses the typed value only while amount is 0 or
     * less.
     */
    int amount = -1;

    String presetAmount20 = "20";
    String presetAmount50 = "50";
    String presetAmount100 = "100";
    String presetAmount200 = "200";
    String presetAmount500 = "500";

    /**
     * Null until pay methods load, and submitCharge refuses to charge while it is null.
     */
    PayMethod selectedMethod;

    private final String logTag = ChargeActivity.class.getSimpleName();

    /**
     * With no stored session, opens LoginActivity with request code 65281; onActivityResult
     * finishes this screen unless that login returns result code 4081.
     */
    private void ensureLoggedIn() {
        Session session = UserStorage.getSession(this);
        if (session == null) {
            Intent intent = new Intent(this, LoginActivity.class);

            // Open the login activity for a result
            startActivityForResult(intent, 65281);
        }
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.pay_charge_title);

        FrameLayout backFrame = (FrameLayout) findViewById(R.id.back);
        BackClickListener backListener = new BackClickListener(this);
        backFrame.setOnClickListener(backListener);
    }

    /**
     * Pay type 9 allows only the fixed amount 20: the custom input is disabled and 20 is selected.
     * Any other type re-enables typing but keeps the current amount. Nothing changes while no
     * method is selected.
     */
    final void updateAmountInput() {
        if (null != selectedMethod) {
            if (9 == selectedMethod.getType()) {
                amountInput.clearFocus();
                amountInput.setEnabled(false);
                selectAmount20();
            } else {
                amountInput.setEnabled(true);
            }
        }
    }

    private void startAlarmService() {
        Intent intent = new Intent(this, ClientAlarmService.class);
        startService(intent);
    }

    /**
     * The amount is reported to analytics before UserManager.reloadUser runs. The screen then finishes
     * with result code 0xf0f1 for the caller.
     */
    private void showPaySuccess() {
        MobclickAgent.onEvent(this, "ChargeActivity_Pay_Ali_Success");

        HashMap map = new HashMap();
        map.put("__ct__", String.valueOf(amount));
        MobclickAgent.onEvent(this, "ChargeActivity_Pay_Ali_Price", map );

        UserManager manager = UserManager.getInstance();
        manager.reloadUser(this);

        String promptMsg = "支付成功";
        Toast toast = Toast.makeText(this, promptMsg,
                Toast.LENGTH_LONG);
        toast.show();

        setResult(0xf0f1);
        this.finish();
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout; preset
     * buttons and the input route their clicks to onClick, and the charge button gets
     * ChargeClickListener.
     */
    private void bindViews() {
        amountButton20 = (Button) findViewById(R.id.amount1Button);
        amountButton50 = (Button) findViewById(R.id.amount2Button);
        amountButton100 = (Button) findViewById(R.id.amount3Button);
        amountButton200 = (Button) findViewById(R.id.amount4Button);
        amountButton500 = (Button) findViewById(R.id.amount5Button);
        amountInput = (EditText) findViewById(R.id.amountEditText);

        // DigitsKeyListener(false, false) accepts digits only, with no sign or decimal point, so
        // ChargeClickListener sees an unsigned integer string.
        KeyListener keyListener = new DigitsKeyListener(false, false);
        amountInput.setKeyListener(keyListener);

        amountButton20.setOnClickListener(this);
        amountButton50.setOnClickListener(this);
        amountButton100.setOnClickListener(this);
        amountButton200.setOnClickListener(this);
        amountButton500.setOnClickListener(this);
        // Tapping the input itself switches to custom amount mode through onClick.
        amountInput.setOnClickListener(this);

        payMethodContainer = (FrameLayout)findViewById(R.id.payMethodListView);
        // PayMethodListView measures all of its rows, so the list takes their full height inside
        // the container.
        payMethodList = new PayMethodListView(this,this);
        payMethodContainer.addView(payMethodList);

        chargeButton = (Button) findViewById(R.id.chargeButton);
        ChargeClickListener clickListener = new ChargeClickListener(this);
        chargeButton.setOnClickListener(clickListener);
    }

    /**
     * Kept so that a restart or onDestroy can cancel the running tips request.
     */
    private ChargeTipsTask chargeTipsTask;

    private void startChargeTask() {
        // Cancels any earlier task before replacing it, so at most one tips request is pending
        // from here.
        cancelChargeTask();
        this.chargeTipsTask = new ChargeTipsTask(this);
        this.chargeTipsTask.execute();
    }

    private void cancelChargeTask() {
        if (null != this.chargeTipsTask) {
            this.chargeTipsTask.cancel(true);
        }
    }

    /**
     * Uses whichever view has focus as the window token source; with no focused view nothing
     * happens.
     */
    void hideKeyboard() {
        View v = this.getCurrentFocus();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * With no selected method (list not loaded or empty), only a toast is shown. Otherwise it
     * passes no activity id, quantity 0, no buy list and coupon 0.
     */
    void submitCharge(Session s) {
        if (selectedMethod == null) {
            String promptMsg = "好像没有选择支付方式哦";
            Toast toast = Toast.makeText(this, promptMsg,
                    Toast.LENGTH_LONG);
            toast.show();
        } else {
            HashMap map = new HashMap();
            map.put("__ct__", String.valueOf(amount));
            MobclickAgent.onEvent(this, "ChargeActivity_Amount", map);

            // The amount is passed as it stands, so custom mode with an empty or unfocused field
            // sends -1.
            startOrderPay(null, amount, 0, null, selectedMethod.getType(), s, 0);
        }
    }

    /**
     * After the base hook, showPaySuccess finishes the screen and then ClientAlarmService is
     * started.
     */
    @Override
    protected void onPaySucceeded(String orderId) {
        super.onPaySucceeded(orderId);
        showPaySuccess();
        startAlarmService();
    }

    @Override
    protected void onPayMethodsLoaded(ArrayList rspPayMethods) {
        super.onPayMethodsLoaded(rspPayMethods);
        // A null or empty list leaves payMethods and selectedMethod untouched, so submitCharge
        // keeps showing the no-method toast.
        if (rspPayMethods == null || rspPayMethods.isEmpty()) return;

        this.payMethods = rspPayMethods;
        // The first method is preselected both in its own flag, which the adapter draws as a
        // checked radio, and in selectedMethod.
        PayMethod payMethod = (PayMethod)this.payMethods.get(0);
        payMethod.setSelected(true);
        this.selectedMethod = (PayMethod)this.payMethods.get(0);
        this.methodAdapter = new PayMethodAdapter(this, this.payMethods);
        this.payMethodList.setAdapter(methodAdapter);
        // The item listener is attached only once methods exist, since it indexes payMethods by
        // row position.
        this.payMethodList.setOnItemClickListener(new MethodItemClickListener(this));
        // Applies the type 9 amount rule to the preselected first method.
        updateAmountInput();
    }

    /**
     * selectCustomAmount requests focus on the input first, so that view is the one the keyboard
     * opens for.
     */
    void showKeyboard() {
        View v = this.getCurrentFocus();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }

    @Override
    protected void onPayCancelled(String orderId) {
        super.onPayCancelled(orderId);
    }

    /**
     * Clears every amount highlight and hides the input's cursor and keyboard; each amount
     * selector calls it first so only its own choice ends up highlighted.
     */
    void resetAmountSelection() {
        amountButton20.setSelected(false);
        amountButton50.setSelected(false);
        amountButton100.setSelected(false);
        amountButton200.setSelected(false);
        amountButton500.setSelected(false);
        amountInput.setSelected(false);
        amountInput.setSelected(false);
        amountInput.setCursorVisible(false);
        amountInput.clearFocus();
        hideKeyboard();
    }

    @Override
    protected void onPayFailed(String orderId) {
        super.onPayFailed(orderId);

        String promptMsg = "支付失败";
        Toast toast = Toast.makeText(this, promptMsg,
        Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Each preset selector resets the others, highlights its button and stores its fixed amount;
     * this one is also the default from onCreate and the forced choice for pay type 9.
     */
    void selectAmount20() {
        resetAmountSelection();
        amountButton20.setSelected(true);
        amount = 20;
    }

    void selectAmount50() {
        resetAmountSelection();
        amountButton50.setSelected(true);
        amount = 50;
    }

    void selectAmount100() {
        resetAmountSelection();
        amountButton100.setSelected(true);
        amount = 100;
    }

    void selectAmount200() {
        resetAmountSelection();
        amountButton200.setSelected(true);
        amount = 200;
    }

    void selectAmount500() {
        resetAmountSelection();
        amountButton500.setSelected(true);
        amount = 500;
    }

    /**
     * Setting -1 makes ChargeClickListener read the typed value when charge is tapped; the input
     * is then focused and the keyboard opened.
     */
    void selectCustomAmount() {
        resetAmountSelection();
        amountInput.setSelected(true);
        amountInput.setCursorVisible(true);
        amount = -1;

        amountInput.requestFocus();
        showKeyboard();
    }

    /**
     * Finishes on request 241 with result 255, or on a login return that is not 4081. Whatever the
     * result, the method load is retried while the list is empty, and the result then goes to
     * PayBaseActivity.
     */
    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        if ((241 == requestCode) && (255 == resultCode)) {
            finish();
        }

        // Leave when the login did not succeed
        if (requestCode == 65281 && resultCode != 4081) {
            finish();
        }

        // Only load the pay methods when the list is empty
        if (this.payMethods.isEmpty()) {
            this.loadPayMethods();
        }


        // The base class handles request code 1, turning pay results into the onPay* hooks and
        // setting payStep to 3.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles only the five preset buttons and the amount input; the charge and back buttons have
     * their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v == amountButton20) {
            selectAmount20();
        } else if (v == amountButton50) {
            selectAmount50();
        } else if (v == amountButton100) {
            selectAmount100();
        } else if (v == amountButton200) {
            selectAmount200();
        } else if (v == amountButton500) {
            selectAmount500();
        } else if (v == amountInput) {
            selectCustomAmount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the load before the layout exists; its result reaches onPayMethodsLoaded, which
        // needs payMethodList from bindViews.
        loadPayMethods();

        setContentView(R.layout.pay_activity_charge);

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initTitleBar();
        bindViews();

        // With the input unfocused and 20 selected, a charge tapped right away uses 20.
        amountInput.clearFocus();

        selectAmount20();

        // Runs after the views are built, so the screen exists underneath the login screen.
        ensureLoggedIn();

        startChargeTask();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // logTag names this page for analytics page timing, started in onResume and ended here.
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(logTag);
        MobclickAgent.onResume(this);

        MobclickAgent.onEvent(this, "ChargeActivity_Open");
    }

    @Override
    protected void onDestroy() {
        // Cancels the tips task before teardown so its result is not applied to a destroyed
        // activity.
        cancelChargeTask();
        super.onDestroy();
    }
}
