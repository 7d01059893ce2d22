/*
 * Changes the account phone number in two actions. The get-code button asks AuthCodeButton to send
 * a code for the typed phone with the "changephone" purpose. The ok button validates the phone and
 * code with UserManager, then sends both in an AvatarUploadRequest through updateProfile, and
 * ModifyPhoneCallback handles the reply. onClick dispatches the get-code, ok and back buttons, and
 * page timing is reported to MobclickAgent.
 */
package com.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.UserManager;
import com.data.repository.AvatarUploadRequest;
import com.ui.view.AuthCodeButton;
import com.umeng.analytics.MobclickAgent;

public class ModifyPhoneActivity extends Activity implements
		View.OnClickListener {
	
	private static final String pageName = ModifyPhoneActivity.class.getSimpleName();
	
	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	private AuthCodeButton getCodeButton;
	private TextView okButton;
	private View backButton;
	
    private TextView titleView;
	
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
		getCodeButton = (AuthCodeButton) findViewById(R.id.get_code);
		getCodeButton.setText(getString(R.string.get_verify_code));
        getCodeButton.setOnClickListener(this);
        okButton = (TextView) findViewById(R.id.ok);
        okButton.setText(getString(R.string.ok));
        okButton.setOnClickListener(this);
        backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.modify_phone_title));
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code_edit);
	}

	/**
	 * Verify input and commit the phone change to server.
	 */
	private void submitPhoneChange() {
		String phone = phoneEdit.getText().toString();
		String verifyCode = verifyCodeEdit.getText().toString();

		// If the phone fails validation, the code is not checked at all, because ||
		// short-circuits. Either failure ends the method with nothing sent.
		if (!UserManager.isValidPhone(this, phone) || !UserManager.isValidCode(this, verifyCode)) {
			return;
		}
		// Only phone and authCode are set, so the profile update carries the new number together
		// with the code entered for it.
		AvatarUploadRequest request = new AvatarUploadRequest();
		request.phone = phone;
		request.authCode = verifyCode;
		UserManager.getInstance().updateProfile(this, request, new ModifyPhoneCallback(this));
	}

	/**
	 * The phone text is passed to AuthCodeButton.sendCode without the UserManager check that
	 * submitPhoneChange applies before sending.
	 */
	public void requestVerifyCode() {
		String phone = this.phoneEdit.getText().toString();
		this.getCodeButton.sendCode(this, phone, "changephone");
	}
    
	/**
     * listen get code, ok and back buttons.
     */
	@Override
	public void onClick(View v) {
		if(getCodeButton == v){
			requestVerifyCode();
		}else if(okButton == v){
			submitPhoneChange();
		}else if(backButton == v){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_phone);
		// initViews depends on the modify_phone layout being set first.
		initViews();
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
    }

}
