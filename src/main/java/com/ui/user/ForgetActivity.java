/*
 * Runs a two-step password reset on one layout: the first panel takes a phone number and a
 * verification code, and the second takes a new password. The get-code button asks AuthCodeButton
 * to request a code for the phone. Next checks the phone and code and passes them to
 * UserManager.verifyAuthCode with a callback, and showResetPanel swaps the panels. The ok button
 * checks phone and password and sends them, with the code, to UserManager.resetPassword. All taps
 * go through one onClick that matches the tapped view by identity.
 */
package com.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.account.UserManager;
import com.as.treasure.snatch.shop.R;
import com.ui.view.AuthCodeButton;
import com.umeng.analytics.MobclickAgent;

public class ForgetActivity extends Activity implements View.OnClickListener {
	private static final String TAG = ForgetActivity.class.getSimpleName();

	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText verifyCodeEdit;
	private AuthCodeButton getCodeButton;
	private TextView okButton;
	private TextView nextButton;
	private View backButton;
	private TextView titleView;
	private View forgetContent;
	private View passwordContent;
	private ImageView showPasswordButton;

	private boolean passwordVisible = false;

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
		getCodeButton = (AuthCodeButton) findViewById(R.id.get_code);
		getCodeButton.setText(getString(R.string.get_verify_code));
		getCodeButton.setOnClickListener(this);

		okButton = (TextView) findViewById(R.id.ok);
		okButton.setText(getString(R.string.ok));
		okButton.setOnClickListener(this);

		nextButton = (TextView) findViewById(R.id.next);
		nextButton.setText(getString(R.string.next));
		nextButton.setOnClickListener(this);

		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.forget_title));

		forgetContent = findViewById(R.id.forget_content);
		passwordContent = findViewById(R.id.passowrd_content);
		// The reset panel starts hidden, so only the phone-and-code panel shows until
		// showResetPanel runs.
		passwordContent.setVisibility(View.GONE);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);

		showPasswordButton = (ImageView) findViewById(R.id.show_password_button);
		showPasswordButton.setOnClickListener(this);
		// Keeps the eye icon's selected state in step with passwordVisible, which starts false, so
		// the field opens masked.
		showPasswordButton.setSelected(passwordVisible);
	}

	private void resetPassword() {
		String phone = phoneEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Only phone and password are checked here; the code is passed on exactly as typed, even
		// when it is empty.
		if(UserManager.isValidPhone(this, phone) && UserManager.isValidPassword(this, password)){
			String code = verifyCodeEdit.getText().toString();

			UserManager.getInstance().resetPassword(this, phone, password, code,
					new ResetPasswordCallback(this));
		}
	}

	private void verifyCode() {
		String phone = phoneEdit.getText().toString();
		String code = verifyCodeEdit.getText().toString();

		// When either check fails, no verification request is made.
		if(UserManager.isValidPhone(this, phone) && UserManager.isValidCode(this, code)){
			UserManager.getInstance().verifyAuthCode(this, phone, code,
					new CodeErrorCallback(this));
		}
	}

	/**
	 * Not private, so other classes in this package can call it. It changes the title and swaps
	 * panel visibility but clears no fields, so the phone and code typed earlier stay in their
	 * views for resetPassword to read.
	 */
	final void showResetPanel() {
		titleView.setText(getString(R.string.reset_password_title));
		forgetContent.setVisibility(View.GONE);
		passwordContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Flips the flag and then picks a transformation from the new value:
	 * HideReturnsTransformationMethod shows the text, and PasswordTransformationMethod masks it.
	 */
	private void togglePasswordVisibility() {
		passwordVisible = !passwordVisible;
		if (passwordVisible) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		showPasswordButton.setSelected(passwordVisible);
	}

	public void sendCode() {
		String phone = phoneEdit.getText().toString();
		// The phone goes to the button unchecked, and the third argument is a fixed purpose
		// string.
		getCodeButton.requestAuthCode(this, phone, "changepwd");
	}

	@Override
	public void onClick(View v) {
		// Compares by reference against the stored views, so a tap on any view not listed here is
		// ignored.
		if (getCodeButton == v) {
			sendCode();
		} else if (okButton == v) {
			resetPassword();
		} else if (backButton == v) {
			finish();
		} else if (nextButton == v) {
			verifyCode();
		} else if (showPasswordButton == v) {
			togglePasswordVisibility();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget);
		initViews();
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
