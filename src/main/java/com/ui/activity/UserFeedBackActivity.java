package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;

/**
 * Sends the user's feedback (and an optional QQ number or phone to answer to) to the server.
 */
public class UserFeedBackActivity extends Activity implements View.OnClickListener {
    private EditText contentEdit;
    private EditText contactEdit;
    private UserFeedBackSubmitTask submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = InfoPage.setContent(this, "Feedback", new UserFeedBackBackListener(this));
        contentEdit = new EditText(this);
        contentEdit.setHint("Tell us what went wrong or what you would like");
        contentEdit.setMinLines(5);
        contentEdit.setGravity(Gravity.TOP);
        column.addView(contentEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contactEdit = new EditText(this);
        contactEdit.setHint(R.string.address_qq);
        contactEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        column.addView(contactEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button submit = new Button(this);
        submit.setText(R.string.ok);
        submit.setOnClickListener(this);
        column.addView(submit);
    }

    /**
     * Submit: an empty text is refused with a toast; otherwise the text goes to the server, and
     * the task thanks the user and closes the screen.
     */
    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(this, "Please enter your feedback", Toast.LENGTH_SHORT).show();
            return;
        }
        if (submitTask != null) {
            return;
        }
        submitTask = new UserFeedBackSubmitTask(this, content, contactEdit.getText().toString().trim());
        submitTask.execute();
    }
}
