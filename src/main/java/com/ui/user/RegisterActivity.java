/*
 * Runs phone registration across three stacked step containers; this class itself shows only the
 * phone step, through showPhoneStep at the end of initViews. The get-code button validates the
 * phone, stores it and asks UserManager for a "register" code. The submit-code button verifies
 * that code against the stored phone. The submit button revalidates phone, code and password from
 * the fields and calls registerAndLogin. Each server reply goes to its own callback object built
 * with this activity, and validation failures are logged through AnalyticsEvents.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.UserManager;
import com.ui.activity.UserProtocolActivity;
import com.ui.view.AuthCodeButton;
import com.ui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.util.ActivityStarter;
import com.util.AnalyticsEvents;

public class RegisterActivity extends Activity implements View.OnClickListener {
	
	private static final String pageName = RegisterActivity.class.getSimpleName();

	/**
	 * Holds the number a code was last requested for, or the extra_phone prefill.
	 * onSubmitCodeClicked verifies against it rather than re-reading the field.
	 */
	private String phone;

	private TextView titleView;
	
	private View backButton;
	
	TextView stepTipsView;

	private TextView phoneTipView;

	private EditText phoneEdit;

	private CheckBox agreeCheckBox;

	private View getCodeButton;

	View step1Container;

	View step2Container;

	private TextView verifyTipView;

	private EditText verifyCodeEdit;

	AuthCodeButton getCodeTipButton;

	private View submitCodeButton;

	private TextView messageView;

	View step3Container;

	private TextView passwordTipView;

	private EditText passwordEdit;

	private ImageView showPasswordButton;
	
	private View submitButton;

	private TextView termOfServiceButton;
	
	/**
	 * Starts false to match the masked field and the unselected show-password button.
	 */
	private boolean passwordVisible = false;

	private void readPhoneExtra(Intent data) {
		if (data != null) {
			phone = data.getStringExtra("extra_phone");
		}
	}

	void showVerifyMessage(String phone) {
		// String.format places the phone into the verify_message pattern before it is shown.
		String message = String.format(getString(R.string.verify_message),phone);
		messageView.setText(message);
	}

	/**
	 * Initialize views.
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.quick_register_title));
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		stepTipsView = (TextView) findViewById(R.id.step_tips);
		
		phoneTipView = (TextView) findViewById(R.id.phone_tip);
		phoneTipView.setText(getString(R.string.phone_number));
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		// The prefill works only because onCreate calls readPhoneExtra before initViews.
		if (!TextUtils.isEmpty(phone)) {
			phoneEdit.setText(this.phone);
		}
		getCodeButton = findViewById(R.id.get_code_button);
		getCodeButton.setOnClickListener(this);
		step1Container = findViewById(R.id.step_1_contaienr);

		verifyTipView = (TextView) findViewById(R.id.verify_tip);
		verifyTipView.setText(getString(R.string.verify_code));
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
		getCodeTipButton = (AuthCodeButton) findViewById(R.id.get_code_tip);
		getCodeTipButton.setOnClickListener(this);
		submitCodeButton = findViewById(R.id.submit_code_button);
		submitCodeButton.setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.message);
		step2Container = findViewById(R.id.step_2_container);

		agreeCheckBox = (CheckBox) findViewById(R.id.agree);
		agreeCheckBox.setText(getString(R.string.agreement));
		// The box starts checked, so the get-code button starts enabled. Unticking it in onClick
		// disables that button.
		agreeCheckBox.setChecked(true);
		agreeCheckBox.setOnClickListener(this);
		
		termOfServiceButton = (TextView) findViewById(R.id.btn_term_of_service);
		termOfServiceButton.setOnClickListener(this);
		
		passwordTipView = (TextView) findViewById(R.id.password_tip);
		passwordTipView.setText(getString(R.string.password));
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		passwordEdit.setHint(R.string.password_hint);
		showPasswordButton = (ImageView) findViewById(R.id.show_password);
		showPasswordButton.setOnClickListener(this);
		showPasswordButton.setSelected(false);
		submitButton = findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		step3Container = findViewById(R.id.step_3_container);
		//default show phone step.
		showPhoneStep();
	}

	/**
	 * Handle [Get auth code] button click event.
	 */
	private void onGetCodeClicked(){
		String phone = phoneEdit.getText().toString();
		if (!UserManager.isValidPhone(this, phone)) {
			AnalyticsEvents.logRegPhoneError(this);
			return;
		}else{
			// The validated number is stored before the request, so the later code check uses this
			// exact number even if the field is edited afterwards.
			this.phone = phone;
			UserManager.getInstance().requestAuthCode(this, phone, "register",
					new RegisterCodeSentCallback(this, phone));
		}
	}
	
	/**
	 * Handle submit verify code button click event.
	 */
	private void onSubmitCodeClicked(){
		String verifyCode = verifyCodeEdit.getText().toString();
		if (!UserManager.isValidCode(this, verifyCode)) {
			AnalyticsEvents.logRegVerCodeError(this);
		} else {
			// Uses the stored phone from onGetCodeClicked or the extra, not the current field
			// text.
			UserManager.getInstance().verifyAuthCode(this, phone, verifyCode, new RegisterCodeVerifiedCallback(this));
		}
	}
	
	/**
	 * Show phone input step(step 1).
	 */
	private void showPhoneStep(){
		step1Container.setVisibility(View.VISIBLE);
		step2Container.setVisibility(View.GONE);
		step3Container.setVisibility(View.GONE);
		stepTipsView.setText(Html.fromHtml(getString(R.string.register_step_1)));
		AnalyticsEvents.logCustomEventByName(this, "register_input_phone");
	}

	/**
	 * Toggle password visibility(show or hide).
	 */
	private void togglePasswordVisibility(){
		passwordVisible = !passwordVisible;
		if(passwordVisible){
			// HideReturnsTransformationMethod shows the characters as plain text, and
			// PasswordTransformationMethod masks them again.
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		}else{ 
			passwordEdit.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		showPasswordButton.setSelected(passwordVisible);
	}
	
	/**
	 * Request verify code(auth code).
	 */
	private void requestAuthCode() {
		// Resend path: reads the field again and passes it unchecked, with the "register" purpose,
		// to the AuthCodeButton. RegisterCodeRetryCallback receives the reply together with that
		// number.
		String phone = phoneEdit.getText().toString();
		this.getCodeTipButton.sendCodeWithCallback(this, phone,
				"register",
				new RegisterCodeRetryCallback(this, phone));
	}

	/**
	 * Commit info and register.
	 */
	private void submitRegister() {
		String password = passwordEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String verifyCode = verifyCodeEdit.getText().toString();

		// The checks run phone, then code, then password, and stop at the first failure, each
		// logging its own event. For example, a valid phone with a bad code logs only the code
		// error.
		if (!UserManager.isValidPhone(this, phone)) {
			AnalyticsEvents.logRegPhoneError(this);
			return;
		}
		if (!UserManager.isValidCode(this, verifyCode)) {
			AnalyticsEvents.logRegVerCodeError(this);
			return;
		}
		if (!UserManager.isValidPassword(this, password)) {
			AnalyticsEvents.logRegPwdError(this);
			return;
		}

		// No nickname is collected on this screen, so null is passed as the nick.
		String nick = null;
		UserManager.getInstance().registerAndLogin(this, phone, password, verifyCode,nick, new
				RegisterResultCallback(this));
	}

	/**
	 * Show the register notice dialog.
	 */
	final void showExitDialog() {
		// The dialog has only a positive button, and its listener is handed both this activity and
		// the dialog.
		final MessageDialog dialog = new MessageDialog(RegisterActivity.this);
		dialog.setTitleRes(R.string.uxin_login_title);
		dialog.setMessageRes(R.string.uxin_register_message);
		dialog.setPositiveTextRes(R.string.ok);
		dialog.setPositiveListener(new RegisterDialogDismissListener(this,dialog));
		dialog.show();
	}

	public void exitRegister() {
		
		new RegisterGidsTask(this).execute();
		
		this.finish();
	}
	
	/**
	 * Listen termOfService button, back button, submit button, agree checkbox,
	 * getCode button, submitCode button.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			MobclickAgent.onEvent(this, "Register_Close");
			this.finish();
		} else if (v == getCodeTipButton) {
			requestAuthCode();
		} else if (v == submitButton) {
			submitRegister();
		} else if (v == agreeCheckBox) {
			boolean isChecked = this.agreeCheckBox.isChecked();
			// Only the phone step's get-code button follows the checkbox; the resend, submit-code
			// and submit buttons are not gated by it.
			this.getCodeButton.setEnabled(isChecked);
		} else if (v == this.termOfServiceButton) {
			ActivityStarter.startActivity(this, UserProtocolActivity.class);
		} else if (v == showPasswordButton) {
			togglePasswordVisibility();
		}else if (v == getCodeButton) {
			onGetCodeClicked();
		}else if(v == submitCodeButton){
			onSubmitCodeClicked();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		readPhoneExtra(this.getIntent());
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logged before the key is checked, so every key press sends this event, not just back.
		MobclickAgent.onEvent(this, "Register_Close");
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        // Register_Open is sent on every resume, so returning from the terms screen logs it again.
        MobclickAgent.onEvent(this, "Register_Open");
    }

}
