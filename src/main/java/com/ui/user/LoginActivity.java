/*
 * Logs in with phone and password, and links to password recovery, registration and the contact
 * page. onCreate builds the views, starts a LoginTask at once, and registers as an observer of
 * UserManager. Any change UserManager reports posts an AutoLoginRunnable to the UI thread. A
 * manual login checks phone and password with UserManager, then passes them to UserManager.login
 * along with a LoginCallback holding both. Text watchers on both fields and the remember-checkbox
 * listener are built with this activity, and two non-private helpers show MessageDialogs.
 */
package com.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.account.CredentialStore;
import com.app.account.UserManager;
import com.as.treasure.snatch.shop.R;
import com.ui.activity.ContactUsActivity;
import com.ui.view.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.util.ActivityStarter;

import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends Activity implements View.OnClickListener, Observer {

	private static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Package-visible, unlike most of the views here, so other classes in this package can reach
	 * them.
	 */
	EditText phoneEdit;
	EditText passwordEdit;
	private TextView forgetPasswordView;
	private TextView loginButton;
	private TextView registerButton;
	private View backButton;
	private TextView titleView;
	CheckBox rememberPassword;
	private ImageView showPasswordButton;
	boolean rememberFlag;
	String typedPassword;
	boolean fillingPassword;
	private TextView aboutView;
	private TextView consumerProtectionView;
	private TextView privacyView;

	private boolean passwordVisible = false;

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		forgetPasswordView = (TextView) findViewById(R.id.forget_password);
		forgetPasswordView.setText(getString(R.string.forget_password));
		forgetPasswordView.setOnClickListener(this);
		loginButton = (TextView) findViewById(R.id.login_button);
		loginButton.setText(getString(R.string.login));
		loginButton.setOnClickListener(this);
		registerButton = (TextView) findViewById(R.id.register_button);
		registerButton.setText(getString(R.string.register));
		registerButton.setOnClickListener(this);
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.login_title));

		showPasswordButton = (ImageView) findViewById(R.id.show_password);
		showPasswordButton.setOnClickListener(this);
		// Starts unselected to match passwordVisible being false.
		showPasswordButton.setSelected(false);

		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		rememberPassword = (CheckBox) findViewById(R.id.remember_parssword);
		// The checkbox opens in the remember-password state stored by CredentialStore.
		rememberPassword.setChecked(CredentialStore.isRememberPassword(this));
		rememberPassword.setOnClickListener(new RememberPasswordClickListener(this));
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

		aboutView = (TextView) findViewById(R.id.about_lucky_shop);
		consumerProtectionView = (TextView) findViewById(R.id.consumer_protection_description);
		privacyView = (TextView) findViewById(R.id.privacy_protocol);

		aboutView.setOnClickListener(this);
		consumerProtectionView.setOnClickListener(this);
		privacyView.setOnClickListener(this);
	}

	private void togglePasswordVisibility() {
		passwordVisible = !passwordVisible;
		if (passwordVisible) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		showPasswordButton.setSelected(passwordVisible);
	}

	private void login() {
		String phone = phoneEdit.getText().toString() ;
		String password = passwordEdit.getText().toString();
		// When either check fails, no login request is sent.
		if(UserManager.isValidPhone(this, phone) && UserManager.isValidPassword(this, password)){
			// LoginCallback is given the same phone and password strings that were sent.
			UserManager.getInstance().login(this, phone,
					password, new LoginCallback(this, phone, password));
		}
	}

	/**
	 * The message resource is parsed as HTML, and the close button's listener is given the dialog
	 * itself.
	 */
	final void showAccountAbnormalDialog() {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setMessage(Html.fromHtml(getString(R.string.account_abnormal_message)));
		dialog.setPositiveTextRes(R.string.close);
		dialog.setPositiveListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Unlike the abnormal-account dialog, this one uses plain string resources and a red selector
	 * for the positive button. Its listener also receives the dialog.
	 */
	final void showUxinLoginDialog() {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitleRes(R.string.uxin_login_title);
		dialog.setMessageRes(R.string.uxin_login_message);
		dialog.setPositiveTextRes(R.string.ok);
		dialog.setPositiveBackground(R.drawable.selector_btn_with_red_color);
		dialog.setPositiveListener(new RegisterNavigationClickListener(this, dialog));
		dialog.show();
	}

	private void autoLogin() {
		// Started on every onCreate, right after the views exist and before the observer is
		// registered.
		LoginTask task = new LoginTask(this);
		task.execute();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference; where a branch logs an analytics event, it uses its own
		// event name.
		if (forgetPasswordView == v) {
			Intent intent = new Intent(this, ForgetActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(this, "LoginActivity_Forget");
		} else if (backButton == v) {
			MobclickAgent.onEvent(this, "LoginActivity_Back");
			finish();
		} else if (loginButton == v) {
			MobclickAgent.onEvent(this, "LoginActivity_Login");
			login();
		} else if (registerButton == v) {
			MobclickAgent.onEvent(this, "LoginActivity_Register");
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		} else if (showPasswordButton == v) {
			togglePasswordVisibility();
		} else if (aboutView == v) {
			ActivityStarter.startActivity(this, ContactUsActivity.class);
		} else if (consumerProtectionView == v) {

		} else if (privacyView == v) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initViews();
		autoLogin();

		// Paired with deleteObserver in onDestroy, so UserManager stops holding and notifying this
		// activity once it is destroyed.
		UserManager.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		UserManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key logs the same event as the title-bar back button and finishes; the key
		// event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onEvent(this, "LoginActivity_Back");
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
		// Logged on every resume, not only the first open.
		MobclickAgent.onEvent(this, "LoginActivity_Open");
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observable calls update on whatever thread ran notifyObservers, so the work is posted to
		// the UI thread.
		runOnUiThread(new AutoLoginRunnable(this));
	}
}
