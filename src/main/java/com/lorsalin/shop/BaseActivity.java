/*
 * Abstract base for screens built from one shared layout with a title bar and a content frame.
 * onCreate inflates activity_base, and initBaseViews binds the bar views, wires the back button to
 * goBack and then calls the subclass's initContent. Afterwards handleIntent receives the launching
 * intent, and onNewIntent passes later intents to it as well. Subclasses put their own views into
 * the frame with addContentView; the view fields stay null until onCreate has run.
 */
package com.lorsalin.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.TipsView;

public abstract class BaseActivity extends Activity {
    protected FrameLayout contentFrame;
    protected TextView titleView;
    protected TextView rightTextView;
    protected ImageView shareImage;
    protected TipsView tipsView;
    protected View shareButton;

    /**
     * Views are bound before initContent, so a subclass's initContent can already use
     * contentFrame, titleView and the other fields.
     */
    private void initBaseViews() {
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        titleView = (TextView) findViewById(R.id.title);
        rightTextView = (TextView) findViewById(R.id.right_text);
        shareImage = (ImageView) findViewById(R.id.share_image);
        tipsView = (TipsView) findViewById(R.id.tips_view);
        shareButton = findViewById(R.id.share);

        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        initContent();
    }

    protected void goBack() {
        finish();
    }

    protected abstract void handleIntent(Intent intent);

    /**
     * Adds the view so that it fills the content frame in both directions; this only works after
     * onCreate has bound contentFrame.
     */
    protected void addContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame.addView(view, params);
    }

    protected void setTitleText(String content) {
        titleView.setText(content);
    }

    protected abstract void initContent();

    /**
     * Switches the right side of the bar from the share icon to text: the share container and the
     * text become visible, and the icon is hidden.
     */
    protected void setRightText(String content) {
        rightTextView.setText(content);

        shareButton.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        shareImage.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        initBaseViews();
        handleIntent(this.getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
