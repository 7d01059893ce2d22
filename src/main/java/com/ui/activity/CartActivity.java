/*
 * Hosts the cart fragment under the tag "cart" and reuses an existing one after recreation. It
 * keeps the title bar's right text in step with the cart contents and an edit mode flag. Toggling
 * edit mode passes onSuccess or onFailure to the fragment through ResultCallback. The activity
 * observes CartDataManager from onCreate to onDestroy and also receives CartListener calls from
 * the fragment; both hide the right text when the list is null or empty. An extra_refresh intent,
 * at launch or through onNewIntent, schedules an immediate refresh.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.CartDataManager;
import com.ui.discover.CartFragment;
import com.ui.discover.CartListener;
import com.ui.discover.ResultCallback;
import com.util.AnalyticsEvents;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CartActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener, CartListener, Observer {
    
	private ResultCallback editableCart;
	CartFragment cartFragment;
	private TextView rightText;
	private View backButton;
	/**
	 * Read only in initFragment to choose between a scheduled refresh and a plain loadCart; no
	 * line in this class sets it.
	 */
	boolean needRefresh;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        initViews();
        initFragment();
        // Paired with deleteObserver in onDestroy, so the manager stops calling back into this
        // activity once it is destroyed.
        CartDataManager.getInstance().addObserver(this);
        AnalyticsEvents.logCartActivityShow(this);
        refreshIfRequested(getIntent());
    }

    @Override
    protected void onDestroy() {
        CartDataManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIfRequested(intent);
    }
    
    private void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        findViewById(R.id.share_image).setVisibility(View.GONE);
        findViewById(R.id.share).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(R.string.item_cart_list);
        rightText = (TextView) findViewById(R.id.right_text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        // Runs before initFragment, so editableCart is still null and no event reaches the
        // fragment; only the label and flag are set.
        setEditMode(false);
        View fragment = findViewById(R.id.cart_activity);
        // Layout changes of the fragment container are watched through CartKeyboardListener.
        fragment.getViewTreeObserver().addOnGlobalLayoutListener(
                new CartKeyboardListener(this, fragment));
    }
    
    private void refreshIfRequested(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("extra_refresh", false)) {
            return;
        }
        CartDataManager manager = CartDataManager.getInstance();
        manager.scheduleRefresh(this, 0L, true);
    }

    private boolean editing;
    
    private void setEditMode(boolean edit) {
    	// User-driven changes notify the fragment, while onCartChanged calls applyEditMode with
    	// fireEvent false instead.
    	applyEditMode(edit, true);
    }

    private void applyEditMode(boolean edit,
			boolean fireEvent) {
    	editing = edit;
        if (edit) {
            rightText.setText(getResources().getString(R.string.shop_card_done));
            // In this activity, onSuccess signals entering edit mode and onFailure signals leaving
            // it.
            if (editableCart != null && fireEvent) {
            	editableCart.onSuccess();
            }
        } else {
            rightText.setText(getResources().getString(R.string.shop_card_edit));
            if (editableCart != null && fireEvent) {
            	editableCart.onFailure();
            }
        }
	}

	private void initFragment() {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        cartFragment = (CartFragment) fragmentManager.findFragmentByTag("cart");
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (cartFragment == null) {
        	cartFragment = new CartFragment();
            fragmentTransaction.add(R.id.main_content_frame, cartFragment, "cart");
        }
        fragmentTransaction.show(cartFragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing it on restore.
        fragmentTransaction.commitAllowingStateLoss();
        // If the fragment does not implement ResultCallback, editableCart stays null and edit
        // toggles only change the label.
        if (cartFragment instanceof ResultCallback) {
        	editableCart = (ResultCallback) cartFragment;
        }
        cartFragment.setCartListener(this);
		if (needRefresh)
			CartDataManager.getInstance().scheduleRefresh(this, 0L, true);
		else
			CartDataManager.getInstance().loadCart(this);
    }
    
	@Override
	public void onCartChanged(List possibleList) {
		if (possibleList != null && !possibleList.isEmpty()) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.INVISIBLE);
			// An empty cart ends edit mode without calling back the fragment.
			applyEditMode(false, false);
		}
	}
    
    @Override
    public void onClick(View view) {
        if (backButton == view) {
            finish();
        } else if (rightText == view) {
            setEditMode(!editing);
        }
    }

	@Override
	public void update(Observable observable, Object data) {
		// Unlike onCartChanged, this path reads the manager's list and does not leave edit mode.
		List possibleList = CartDataManager.getInstance().getCartList();
		if (possibleList != null && !possibleList.isEmpty()) {
			rightText.setVisibility(View.VISIBLE);
		} else {
			rightText.setVisibility(View.INVISIBLE);
		}
	}
}
