package com.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;

/**
 * Sends the user's feedback (and an optional QQ number or phone to answer to) to the server.
 */
public class UserFeedBackActivity extends Activity implements View.OnClickListener {
    private EditText contentEdit;
    private EditText contactEdit;
    UserFeedBackSubmitTask submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed_back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.feed_back_title);
        findViewById(R.id.back).setOnClickListener(new UserFeedBackBackListener(this));
        contentEdit = (EditText) findViewById(R.id.content_edit);
        contactEdit = (EditText) findViewById(R.id.contact_edit);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /**
     * Submit: an empty text is refused with a toast; otherwise the text goes to the server, and
     * the task thanks the user and closes the screen, or shows why it failed.
     */
    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            Toast.makeText(this, R.string.feed_back_empty_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        if (submitTask != null) {
            return;
        }
        submitTask = new UserFeedBackSubmitTask(this, content, contactEdit.getText().toString().trim());
        submitTask.execute();
    }
}
