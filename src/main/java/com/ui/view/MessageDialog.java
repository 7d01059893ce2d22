/*
 * Configurable dialog with an optional title, a message or custom view, and up to two buttons.
 * Setters mostly just store values, which updateViews reads when onCreate runs on first show, so
 * title, title colour, button texts and backgrounds must be set before then. The message, its
 * gravity and both listeners are also pushed to the live views once those exist.
 */
package com.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class MessageDialog extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private CharSequence message;
    private String title;
    private FrameLayout contentContainer;
    private View titleDivider;

    private TextView okView;
    private TextView cancelView;
    private View customView;
    private String negativeText;
    private String positiveText;
    /**
     * 0 means no colour set, so the layout's colour stays; fully transparent black cannot be
     * chosen.
     */
    private int titleColor;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * -1 means no background resource set.
     */
    private int positiveBackground = -1;
    private int negativeBackground = -1;
    private View middleStub;

    private int messageGravity = Gravity.CENTER;

    /**
     * Fetches the views and applies the stored state. A button shows when any of its text,
     * listener or background is set, and middleStub only when both buttons show: with only
     * setPositiveTextRes called, ok is visible while cancel and the stub are GONE.
     */
    private void updateViews() {
        titleView = (TextView) findViewById(R.id.message_title);
        titleDivider = findViewById(R.id.title_divider);
        messageView = (TextView) findViewById(R.id.message);
        okView = (TextView) findViewById(R.id.ok);
        cancelView = (TextView) findViewById(R.id.cancel);
        middleStub = findViewById(R.id.middle_stub);

        // An empty or null title hides both the title and its divider.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }

        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        // A custom view replaces the message: it is added to the container at full width and the
        // message view is hidden.
        if (customView != null) {
            messageView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            contentContainer.addView(customView, params);
        } else {
            messageView.setText(message);
            messageView.setGravity(messageGravity);
        }

        cancelView.setOnClickListener(negativeListener);

        boolean visible = false;
        if (!TextUtils.isEmpty(positiveText)) {
            okView.setText(positiveText);
            visible = true;
        }
        if (positiveListener != null) {
            okView.setOnClickListener(positiveListener);
            visible = true;
        }
        if (positiveBackground != -1) {
            okView.setBackgroundResource(positiveBackground);
            visible = true;
        }
        if (visible) {
            okView.setVisibility(View.VISIBLE);
        } else {
            okView.setVisibility(View.GONE);
        }

        boolean nvisible = false;
        if (!TextUtils.isEmpty(negativeText)) {
            cancelView.setText(negativeText);
            nvisible = true;
        }
        if (negativeListener != null) {
            cancelView.setOnClickListener(negativeListener);
            nvisible = true;
        }
        if (negativeBackground != -1) {
            cancelView.setBackgroundResource(negativeBackground);
            nvisible = true;
        }
        if (nvisible) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }
        if (visible && nvisible) {
            middleStub.setVisibility(View.VISIBLE);
        } else {
            middleStub.setVisibility(View.GONE);
        }

    }
    
	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
	
	/**
	 * Also takes effect after the dialog is shown, since the ok view is updated once bound.
	 */
	public void setPositiveListener(View.OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
		if (okView != null) {
			okView.setOnClickListener(positiveListener);
		}
	}
	
	
	public void setMessage(CharSequence message) {	    
		if (messageView != null) {
			messageView.setText(message);
		}
		this.message = message;
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence) rather than replacing it, so only calls with a
	 * String argument store the title that updateViews shows.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTitleRes(int resId) {
		this.setTitle(getContext().getResources().getString(resId));
	}
	
	
	public void setNegativeListener(View.OnClickListener negativeListener) {
		this.negativeListener = negativeListener;
		if (cancelView != null) {
			cancelView.setOnClickListener(negativeListener);
		}
	}

	public void setMessageRes(int resId) {
		this.setMessage(getContext().getResources().getString(resId));
	}
	public MessageDialog(Context context) {
	    super(context, R.style.DialogTheme);
    }

	public void setMessageGravity(int gravity) {
		if (messageView != null) {
			messageView.setGravity(gravity);
		}
		this.messageGravity = gravity;
	}

	public void setPositiveTextRes(int resId) {
		positiveText = getContext().getResources().getString(resId);
	}
	
	public void setNegativeTextRes(int resId) {
		negativeText = getContext().getResources().getString(resId);
	}
	
	public void setPositiveBackground(int resId) {
		this.positiveBackground = resId;
	}
	public void setNegativeBackground(int resId) {
		this.negativeBackground = resId;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // requestWindowFeature has to come before setContentView; the window then spans the full
	    // width and wraps its height.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.message_dialog);
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    
	    updateViews();
	    
	    
    }
}
