/*
 * A dialog that shows an image code for a phone number and checks what the user types. Creation
 * loads the image with a LoadImageTask. Change reloads the image, ok starts a VerifyCodeTask, and
 * cancel dismisses. Only the latest task of each kind is kept, each new one cancels the previous,
 * and dismissing cancels both through ImageCodeDismissListener. The tasks call showInputView or
 * showCheckResult to switch between the input area and the error area.
 */
package com.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.as.treasure.snatch.shop.R;

class ImageCodeDialog extends Dialog implements View.OnClickListener {
    private String phone;
    private EditText codeEdit;
    private View checkResultView;
    private View stubView;
    private View changeButton;
    private View cancelButton;
    private View okButton;

    private LoadImageTask loadImageTask;

    /**
     * Package-private so LoadImageTask can put the loaded bitmap on it.
     */
    ImageView image;
    private VerifyCodeTask verifyCodeTask;

    /**
     * Package-private so VerifyCodeTask can start the owner's countdown after a successful check.
     */
    final AuthCodeButton owner;

    public ImageCodeDialog(AuthCodeButton owner, Context context, String phone) {
        super(context, R.style.DialogTheme);
        this.owner = owner;
        this.phone = phone;
    }

    private void initViews() {
        image = (ImageView) findViewById(R.id.image);
        codeEdit = (EditText) findViewById(R.id.edit);

        changeButton = findViewById(R.id.change_button);
        changeButton.setOnClickListener(this);

        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        checkResultView = findViewById(R.id.check_result);
        stubView = findViewById(R.id.stub);

        setOnDismissListener(new ImageCodeDismissListener(this));

        loadImageCode();
    }

    final void showCheckResult(){
        checkResultView.setVisibility(View.VISIBLE);
        stubView.setVisibility(View.GONE);
    }
    
    final void showInputView(){
        checkResultView.setVisibility(View.GONE);
        stubView.setVisibility(View.VISIBLE);
    }

    private void loadImageCode() {
        // Cancelling the running load first keeps an older image from arriving after a newer
        // request.
        cancelLoadImage();
        loadImageTask = new LoadImageTask(this, getContext(), phone);
        loadImageTask.execute();
    }

    final void cancelLoadImage() {
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
        }
    }

    private void verifyCode() {
        cancelVerify();
        // The text is read at click time, so each ok press checks what is currently typed.
        verifyCodeTask = new VerifyCodeTask(this, phone, codeEdit.getText().toString());
        verifyCodeTask.execute();
    }

    final void cancelVerify(){
        if(verifyCodeTask != null){
            verifyCodeTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == changeButton){
            loadImageCode();
        }else if(v == okButton){
            verifyCode();
        } else if(v == cancelButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_code);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog is full width and as tall as
        // its content.
        getWindow().setLayout(-1, -2);
        // Must follow setContentView, because initViews looks up views in that layout and starts
        // the first image load.
        initViews();
    }
}
