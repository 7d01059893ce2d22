/*
 * Shared title bar whose layout setSelect switches among several arrangements, including a
 * cart-edit one. It watches three observables. Cart updates record whether the cart has items,
 * launch notices schedule a personal-badge refresh through a main-looper handler 500 ms later, and
 * category visibility changes restart the background badge load. The small listener classes in
 * this package read its package-private fields and call back into setEditing, openSettings,
 * openMessages and updateMyBadge.
 */
package com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.data.repository.NotificationManager2;
import com.lorsalin.observable.LaunchNotifier;
import com.lorsalin.observable.ObservableRegistry;
import com.lorsalin.shop.cart.CartDataManager;
import com.lorsalin.shop.category.CategoryVisibilityStore;
import com.ui.activity.MessageActivity;
import com.ui.activity.SettingActivity;
import com.ui.discover.CartListener;
import com.ui.discover.ResultCallback;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TitleBarView extends LinearLayout implements CartListener, Observer {
    /**
     * Set only from cart observer updates, and read by setEditMode to decide whether the edit
     * button shows.
     */
    private boolean hasCartItems;
    private FrameLayout leftLayout, rightLayout;
    private LinearLayout rightLayoutForMy;
    private FrameLayout myMessageLayout;
    private FrameLayout mySettingsLayout;
    private TextView titleView, editButton;
    private ImageView settingsButton, messageButton;
    ImageView badge;
    private ImageView myBadge;
    private ResultCallback editListener;
    /**
     * Last value passed to setSelect; the click listeners compare it with 255 and 259 to pick an
     * action.
     */
    int selectMode;
    boolean editing;
    /**
     * The badge load in flight, kept so refreshBadge can cancel it before starting another.
     */
    BadgeLoadTask loadTask;

    /**
     * Field initializers run before the constructor body, so the handler exists before inflateView
     * registers observers that may post to it.
     */
    private Handler handler = new BadgeHandler(this, Looper.getMainLooper());

    public TitleBarView(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context) {
        inflate(context, R.layout.main_title_bar, this);
        leftLayout = (FrameLayout) findViewById(R.id.left_layout);
        rightLayout = (FrameLayout) findViewById(R.id.right_layout);
        rightLayoutForMy = (LinearLayout) findViewById(R.id.right_layout_for_my);
        myMessageLayout = (FrameLayout) findViewById(R.id.my_message_layout);
        mySettingsLayout = (FrameLayout) findViewById(R.id.my_settings_layout);
        titleView = (TextView) findViewById(R.id.title);
        messageButton = (ImageView) findViewById(R.id.message);
        settingsButton = (ImageView) findViewById(R.id.settings);
        badge = (ImageView) findViewById(R.id.badge);
        myBadge = (ImageView) findViewById(R.id.my_badge);

        leftLayout.setOnClickListener(new CategoryClickListener(this));
        rightLayout.setOnClickListener(new SettingClickListener(this));
        myMessageLayout.setOnClickListener(new MessageClickListener(this));
        mySettingsLayout.setOnClickListener(new SettingTrackClickListener(this));
        // Registering here covers the time before the view is attached. onAttachedToWindow
        // registers again, and onDetachedFromWindow removes all three.
        LaunchNotifier notifier = (LaunchNotifier) ObservableRegistry.getInstance().getObservable(LaunchNotifier.class);
        notifier.addObserver(this);
        CartDataManager.getInstance().addObserver(this);
        CategoryVisibilityStore.getInstance().addObserver(this);

        //init cart title menu view
        editButton = (TextView) findViewById(R.id.edit);
        editButton.setOnClickListener(new EditClickListener(this));

        updateMyBadge();
        refreshBadge();
    }

    void setEditing(boolean editing) {
        this.setEditMode(editing, true);
    }

    /**
     * invokeCallback lets an automatic reset change the mode without notifying the edit listener;
     * user toggles go through setEditing, which passes true. Entering edit mode calls onSuccess
     * and leaving it calls onFailure.
     */
    private void setEditMode(boolean editing, boolean invokeCallback) {
        this.editing = editing;

        if (editing) {
            editButton.setText(getResources().getString(R.string.shop_card_done));
            if (editListener != null && invokeCallback) {
                editListener.onSuccess();
            }
        } else {
            editButton.setText(getResources().getString(R.string.shop_card_edit));
            if (editListener != null && invokeCallback) {
                editListener.onFailure();
            }
        }

        // Runs last, so the cart state overrides whatever visibility a caller has just set on the
        // edit button.
        if (hasCartItems) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    final void openSettings() {
        Intent intent = new Intent(getContext(), SettingActivity.class);
        getContext().startActivity(intent);
    }

    final void openMessages() {
        Intent intent = new Intent(getContext(), MessageActivity.class);
        getContext().startActivity(intent);
    }

    final void updateMyBadge() {
        // Guards against a layout without the my_badge view, where findViewById returned null.
        if (myBadge == null) {
            return;
        }
        NotificationManager2 notifManager = NotificationManager2.getInstance();
        boolean showBadge = notifManager.getBadgeFlag(getContext());
        if (showBadge) {
            myBadge.setVisibility(VISIBLE);
        } else {
            myBadge.setVisibility(GONE);
        }
    }

    /**
     * Each refresh needs a new task, because an AsyncTask can execute only once. Cancelling the
     * old task keeps its stale result from landing, since a cancelled task skips onPostExecute.
     */
    public void refreshBadge() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new BadgeLoadTask(this);
        loadTask.execute();
    }

    @Override
    public void onCartChanged(List cartItems) {
        // A null or empty cart hides the right area while keeping its space. It also leaves edit
        // mode without telling the listener.
        if (cartItems == null || cartItems.isEmpty()) {
            rightLayout.setVisibility(View.INVISIBLE);
            setEditMode(false, false);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setEditListener(ResultCallback editListener) {
        this.editListener = editListener;
    }

    /**
     * Only 255, 256, 257 and 258 change visibility. Any other value, such as 259, just stores the
     * mode for the click listeners.
     */
    public void setSelect(int type) {
        selectMode = type;
        if (type == 255) {
            titleView.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            rightLayoutForMy.setVisibility(View.VISIBLE);
            mySettingsLayout.setVisibility(View.GONE);
        } else if (type == 256 || type == 257) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            rightLayoutForMy.setVisibility(View.GONE);
        } else if (type == 258) {
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            // setEditing passes true, so a listener that is set receives onFailure here.
            // setEditMode then hides the edit button again if the cart has no items, overriding
            // the VISIBLE set just above.
            setEditing(false);
            rightLayoutForMy.setVisibility(View.GONE);
        }
    }

    public void setTitleText(int strId) {
        titleView.setText(getResources().getString(strId));
    }

    public void setTitleText(String str) {
        titleView.setText(str);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((LaunchNotifier) ObservableRegistry.getInstance().getObservable(LaunchNotifier.class)).addObserver(this);
        CartDataManager.getInstance().addObserver(this);
        CategoryVisibilityStore.getInstance().addObserver(this);
    }

    /**
     * Removing the observers on detach stops the shared singletons from holding and updating this
     * view after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        ((LaunchNotifier) ObservableRegistry.getInstance().getObservable(LaunchNotifier.class)).deleteObserver(this);
        CartDataManager.getInstance().deleteObserver(this);
        CategoryVisibilityStore.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof CartDataManager) {
            // Non-list data is ignored and the previous hasCartItems value kept. A new value only
            // affects the edit button at the next setEditMode call.
            if (data instanceof List) {
                List list = (List) data;
                hasCartItems = list.size() > 0;
            }
        } else if (observable instanceof LaunchNotifier) {
            // Message 0 reaches BadgeHandler, which calls updateMyBadge on the main thread half a
            // second later.
            handler.sendEmptyMessageDelayed(0, 500);
        } else if (observable instanceof CategoryVisibilityStore) {
            refreshBadge();
        }
    }

}
