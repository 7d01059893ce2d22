/*
 * Shows a full-width dialog with no title and three buttons: take, choose and cancel. Each button
 * gets its own click listener that holds this dialog. The take and choose listeners call the
 * matching method on the registered AvatarPickerListener, if one is set, and then dismiss the
 * dialog; cancel only dismisses.
 */
package com.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.as.treasure.snatch.shop.R;

public class AvatarPickerDialog extends Dialog {
    private View takeButton;
    private View chooseButton;
    private View cancelButton;
    /**
     * Package-visible so the click listeners can read it; it may be null, and then take and choose
     * only dismiss the dialog.
     */
    AvatarPickerListener listener;

    public AvatarPickerDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    private void bindViews() {
        takeButton = findViewById(R.id.take);
        takeButton.setOnClickListener(new TakePhotoClickListener(this));
        chooseButton = findViewById(R.id.choose);
        chooseButton.setOnClickListener(new ChoosePhotoClickListener(this));
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public void setListener(AvatarPickerListener lis) {
        this.listener = lis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_get_avatar);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The buttons exist only after setContentView, so binding comes last; otherwise
        // findViewById would return null here.
        bindViews();
    }
}
