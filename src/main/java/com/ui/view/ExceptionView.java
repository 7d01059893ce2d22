/*
 * Stacks three parts vertically: a spinner, a content column (icon, message, button) and a
 * suggestion list that is added only on request. showLoading and showEmpty switch between the
 * spinner and the content. The many setter names all lead to one callback slot and a few base
 * setters, so whichever name a screen uses, the last call wins. The callback runs at showEmpty
 * time, so a screen can set the icon, message and button for each state just before it appears.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

/**
 * Empty, loading and error view of a list screen, usually set as the list's empty view. While
 * loading it shows a spinner; once loading ends it asks its ActionCallback to fill in the empty
 * state (icon, message, button). A tap on the icon or message asks for a retry, and the button
 * reports onButtonClick. With a SuggestType it also shows a column of suggested goods.
 */
public class ExceptionView extends LinearLayout implements View.OnClickListener {

    private ProgressBar progressBar;

    private LinearLayout contentLayout;

    private ImageView iconView;

    private TextView messageView;

    private Button actionButton;

    /**
     * Null until setSuggestType; each use checks for null, so screens without suggestions never
     * create it.
     */
    private SuggestListView suggestView;

    /**
     * One slot for all three events; every set...Callback or set...Listener method replaces it,
     * and null makes clicks do nothing.
     */
    private ActionCallback callback;

    public ExceptionView(Context context) {
        this(context, null);
    }

    public ExceptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(16);
        // The larger top padding puts the content 48 dp below the top of the view.
        setPadding(padding, dp(48), padding, padding);

        progressBar = new ProgressBar(context);
        // At first the spinner is hidden and the content shown, so before any loading call the
        // view shows whatever icon and message were set.
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        iconView = new ImageView(context);
        // Icon and message share this view as their click listener; onClick treats every click
        // that is not on the button as a retry.
        iconView.setOnClickListener(this);
        contentLayout.addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(getResources().getColor(R.color.text_gray_color));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, dp(12), 0, dp(12));
        messageView.setOnClickListener(this);
        contentLayout.addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        actionButton = new Button(context);
        // Hidden until setButtonText or setButtonVisibility shows it.
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(this);
        contentLayout.addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.33, 16 dp is 21.28 + 0.5, truncated to 21 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * This and the next four setters are other names for setCallback.
     */
    public void setActionCallback(ActionCallback callback) {
        setCallback(callback);
    }

    public void setRetryListener(ActionCallback callback) {
        setCallback(callback);
    }

    public void setEmptyListener(ActionCallback callback) {
        setCallback(callback);
    }

    public void setOnActionListener(ActionCallback callback) {
        setCallback(callback);
    }

    public void setActionListener(ActionCallback callback) {
        setCallback(callback);
    }

    /**
     * Hides the empty state and shows the spinner.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // Suggestions are hidden during a load and shown again by showEmpty.
        if (suggestView != null) {
            suggestView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends loading and shows the empty state.
     */
    public void hideLoading() {
        // hideLoading, stopLoading, finishLoading and hide all end in showEmpty, so hide shows the
        // empty state rather than hiding the view.
        showEmpty();
    }

    public void stopLoading() {
        showEmpty();
    }

    public void finishLoading() {
        showEmpty();
    }

    public void hide() {
        showEmpty();
    }

    /**
     * Stops the spinner, lets the callback fill in the empty state and shows it.
     */
    public void showEmpty() {
        progressBar.setVisibility(View.GONE);
        // The callback runs before the content is made visible, so what it sets is already in
        // place when the content appears; without a callback the content keeps what was set last.
        if (callback != null) {
            callback.onShowEmpty();
        }
        contentLayout.setVisibility(View.VISIBLE);
        if (suggestView != null) {
            suggestView.setVisibility(View.VISIBLE);
            suggestView.refreshIfStale();
        }
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setEmptyText(int resId) {
        setMessage(resId);
    }

    public void setEmptyMessage(int resId) {
        setMessage(resId);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setImage(int resId) {
        setIcon(resId);
    }

    public void setEmptyIcon(int resId) {
        setIcon(resId);
    }

    public void setEmptyImage(int resId) {
        setIcon(resId);
    }

    /**
     * Setting a text also shows the button.
     */
    public void setButtonText(int resId) {
        actionButton.setText(resId);
        // Apart from setButtonVisibility, this is the only way to show the button.
        actionButton.setVisibility(View.VISIBLE);
    }

    public void setActionText(int resId) {
        setButtonText(resId);
    }

    public void setButtonVisibility(int visibility) {
        actionButton.setVisibility(visibility);
    }

    public void setActionEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
    }

    /**
     * Adds the suggested goods column for the given type below the empty state.
     */
    public void setSuggestType(SuggestType type) {
        // Created only once; later calls only change the type, so the list is never added twice.
        if (suggestView == null) {
            suggestView = new SuggestListView(getContext());
            // Stays hidden until the next showEmpty, even if the empty state is already on screen.
            suggestView.setVisibility(View.GONE);
            addView(suggestView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        suggestView.setSuggestType(type);
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps on the icon, message and button are ignored.
        if (callback == null) {
            return;
        }
        if (v == actionButton) {
            callback.onButtonClick();
        } else {
            callback.onRetry();
        }
    }
}
