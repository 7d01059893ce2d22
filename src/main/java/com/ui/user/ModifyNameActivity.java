/*
 * Lets the signed-in user edit their nickname. initViews fills the field from the stored user, and
 * onClick routes the clear, back and ok buttons, with ok running saveNickName. saveNickName checks
 * the text locally and, only when every check passes, sends an AvatarUploadRequest carrying just
 * the nickname through UserManager.updateProfile. ModifyNameCallback, which is given the new name,
 * handles the result. Page timing is reported to MobclickAgent in onResume and onPause.
 */
package com.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.account.UserInfo;
import com.app.account.UserManager;
import com.app.account.UserStorage;
import com.data.repository.AvatarUploadRequest;
import com.umeng.analytics.MobclickAgent;

public class ModifyNameActivity extends Activity implements View.OnClickListener {

    private static final String pageName = ModifyNameActivity.class.getSimpleName();
    
    private TextView titleView;
    private View backButton;
    private View clearButton;
    private View okButton;
    private EditText nickNameEdit;

    /**
     * Check nick name and commit back to server.
     */
    private void saveNickName() {
        String nickName = nickNameEdit.getText().toString();
        // The checks run in order and stop at the first failure, so each attempt shows at most one
        // toast. Length is counted in chars, so a 10-letter name passes and an 11-letter name
        // fails.
        if(TextUtils.isEmpty(nickName)){
            Toast.makeText(this, R.string.no_empty_nick_name,Toast.LENGTH_SHORT).show();
        }else if(nickName.length() > 10) {
            Toast.makeText(this, R.string.too_long_nick_name, Toast.LENGTH_SHORT).show();
        }else if(nickName.contains(" ") && nickName.split(" ").length==0){
            Toast.makeText(this, R.string.nick_name_can_not_be_blank, Toast.LENGTH_SHORT).show();
        } else {
        	AvatarUploadRequest request = new AvatarUploadRequest();
        	request.nickName = nickName;
			UserManager.getInstance().updateProfile(this, request, new ModifyNameCallback(this, nickName));
        }
    }

    /**
     * Initialize views and show the current nick name.
     */
    public void initViews() {
        nickNameEdit = (EditText) findViewById(R.id.nick_name);
        clearButton = findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.modify_name_title));

        UserInfo user = UserStorage.getUser(this);
        if (user != null) {
            nickNameEdit.setText(user.nickName);
            Editable content = nickNameEdit.getText();
            if (content != null) {
                String text = content.toString();
                if (!TextUtils.isEmpty(text)) {
                    // Moves the cursor past the prefilled name so typing appends to it. With no
                    // stored user or an empty name, the field is left untouched.
                    nickNameEdit.setSelection(text.length());
                }
            }
        }
    }

    /**
     * listen 'clear button', 'back button' and 'ok' button.
     */
    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            nickNameEdit.setText("");
        } else if (v == backButton) {
            finish();
        }else if(v == okButton){
            saveNickName();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_name);
        // initViews must follow setContentView, since every findViewById in it reads the inflated
        // modify_name layout.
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
