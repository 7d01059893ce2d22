/*
 * Shows the shopping cart as a pull-to-refresh list with a status bar (item count, unit total, pay
 * button) and an edit bar (select-all, delete). Cart contents come from the CartDataManager
 * singleton: onCreateView registers this fragment as its Observer and asks it to load, and
 * update() replaces cartItems with each list it publishes. Row events from CartAdapter arrive in
 * onCheckedChanged, onCountChanged and onItemFocusChanged, which update the shared fields that the
 * adapter reads while binding. refreshViews is the common redraw step and also reports the list to
 * an optional CartListener. As a ResultCallback, onSuccess turns edit mode on and onFailure turns
 * it off.
 */
package com.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.app.account.CartItem;
import com.app.account.UserStorage;
import com.lorsalin.shop.cart.CartDataManager;
import com.lorsalin.shop.cart.CountControlView;
import com.lorsalin.shop.cart.ItemFocusChangeListener;
import com.lorsalin.shop.cart.CountChangeListener;
import com.pulltorefresh.PullToRefreshListView;
import com.ui.activity.CartPayActivity;
import com.ui.user.LoginActivity;
import com.ui.view.ExceptionView;
import com.ui.view.MessageDialog;
import com.ui.view.SuggestType;
import com.util.AnalyticsEvents;
import com.util.DimenUtil;
import com.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class CartFragment extends TabFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ItemFocusChangeListener, CountChangeListener, ResultCallback,
        Observer {
    private PullToRefreshListView listView;
    private View barContainer;
    ExceptionView emptyView;
    private View statusBar;
    private TextView statusView;
    private Button payButton;

    private View editBar;
    private CheckBox selectAll;
    private Button delButton;
    private CartAdapter adapter;
    /**
     * Goods ids of the checked rows, used by the adapter, deleteSelected and the edit bar label.
     * Being a HashSet, checking the same goods twice counts once.
     */
    Set selectedKeys = new HashSet();
    /**
     * Source list for the adapter; update() clears and refills it in place instead of replacing
     * it.
     */
    List cartItems = new ArrayList();

    /**
     * When true, the edit bar replaces the status bar and rows are drawn in edit state.
     */
    boolean editMode;
    /**
     * Item and text selection last reported by onItemFocusChanged; together with keyboardShown,
     * the adapter uses them to reselect text after a rebind.
     */
    CartItem focusedItem;
    int focusSelStart;
    int focusSelEnd;
    boolean keyboardShown;

    /**
     * Runs from onCreateView, so every view exists before refreshViews, called last here, touches
     * them. It also puts a gray tip row above the list as a header.
     */
    private void bindViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        barContainer = rootView.findViewById(R.id.bar_container);
        emptyView = (ExceptionView) rootView.findViewById(R.id.emptyView);
        emptyView.setSuggestType(SuggestType.FOR_CART);
        emptyView.setCallback(new EmptyCartCallback(this));
        statusBar = rootView.findViewById(R.id.status_bar);
        statusView = (TextView) rootView.findViewById(R.id.status_view);
        payButton = (Button) rootView.findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);

        editBar = rootView.findViewById(R.id.edit_bar);
        selectAll = (CheckBox) rootView.findViewById(R.id.select_all);
        selectAll.setOnClickListener(this);
        delButton = (Button) rootView.findViewById(R.id.del_button);
        delButton.setOnClickListener(this);

        listView.setOnRefreshListener(new CartRefreshListener(this));
        listView.setEmptyView(emptyView);
        TextView textView = new TextView(getContext());
        textView.setText(R.string.cart_head_tips);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(
                getResources().getColor(R.color.text_gray_color));
        getResources().getDimensionPixelOffset(R.dimen.cart_head_vertial_padding);
        // The header height is a fixed 30 dp converted to pixels.
        textView.setHeight(DimenUtil.dpToPx(30));
        textView.setBackgroundResource(R.color.global_gray_color);
        ((ListView) listView.getRefreshableView()).addHeaderView(textView);
        ((ListView) listView.getRefreshableView()).setHeaderDividersEnabled(false);
        adapter = new CartAdapter(this);
        listView.setAdapter(adapter);
        refreshViews();
    }


    /**
     * Clamps the matching item's quantity to the remaining stock, targetAmount - currentAmount. With
     * targetAmount 100 and currentAmount 95 the limit is 5, so a quantity of 8 becomes 5 and the item is
     * marked selected. Below the limit it is unselected, and exactly at the limit the flag is
     * kept. An empty key changes nothing.
     */
    private void updateCount(String goodsKey, long quantity) {
        if (!TextUtils.isEmpty(goodsKey)) {
            Iterator iterator = cartItems.iterator();
            while (iterator.hasNext()) {
                CartItem item = (CartItem) iterator.next();
                // The loop does not stop at the first match, so duplicate entries of the same
                // goods are each clamped.
                if (goodsKey.equals(item.goods.id)) {
                    // Quantity may not exceed what is still left of the goods
                    long limit = item.goods.targetAmount - item.goods.currentAmount;
                    if (item.quantity > limit) {
                        item.quantity = limit;
                        item.selected = true;
                    } else if (item.quantity < limit) {
                        item.selected = false;
                    }
                }
            }
        }
    }

    /**
     * Does nothing when getContext returns null, as it does once the fragment is detached.
     */
    private void goToLogin() {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 3842);
        }
    }


    private void goToPay() {
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, CartPayActivity.class);
            // Passes the whole cart list, not just the checked rows.
            intent.putExtra("list", (Serializable) cartItems);
            startActivity(intent);
            AnalyticsEvents.logCartPayClick(context);
        }
    }

    /**
     * By the time onClick runs, the click has already flipped the checkbox. Checked adds every
     * goods id to the set, unchecked clears it, and then everything redraws.
     */
    private void toggleSelectAll() {
        if (selectAll.isChecked()) {
            Iterator iterator = cartItems.iterator();
            while (iterator.hasNext()) {
                CartItem item = (CartItem) iterator.next();
                selectedKeys.add(item.goods.id);
            }
        } else {
            selectedKeys.clear();
        }
        refreshViews();
    }

    /**
     * Asks before deleting. The keep button only dismisses the dialog; the delete button runs
     * deleteSelected and then dismisses it.
     */
    private void confirmDelete() {
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessageRes(R.string.cart_delete_message);
        dialog.setNegativeTextRes(R.string.cart_keep);
        dialog.setNegativeBackground(R.drawable.selector_btn_with_red_color);
        dialog.setNegativeListener(new DeleteCancelListener(this, dialog));
        dialog.setPositiveTextRes(R.string.cart_delete);
        dialog.setPositiveBackground(R.drawable.solid_gray_button);
        dialog.setPositiveListener(new DeleteConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * Collects the matching items first and removes them afterwards, because calling
     * cartItems.remove inside the iterator loop would throw ConcurrentModificationException. The
     * removed items go to CartDataManager.resetItemCounts. The selection is cleared because its
     * ids no longer exist, and then the views redraw.
     */
    final void deleteSelected() {
        List deleted = new ArrayList();
        Iterator iterator = cartItems.iterator();
        while (iterator.hasNext()) {
            CartItem cartItem = (CartItem) iterator.next();
            String goodsKey = cartItem.goods.id;
            if (selectedKeys.contains(goodsKey)) {
                deleted.add(cartItem);
            }
        }
        cartItems.removeAll(deleted);
        CartDataManager.getInstance().resetItemCounts(getContext(), deleted);
        selectedKeys.clear();
        refreshViews();
    }

    /**
     * Full redraw used after bulk changes such as load, delete, select-all and edit mode switches.
     * Count and check changes take the narrower paths in onCountChanged and onCheckedChanged,
     * which do not notify the CartListener.
     */
    private void refreshViews() {
        updateBar();

        adapter.notifyDataSetChanged();
        updateStatus();
        updateEditBar();
        if (cartListener != null) {
            cartListener.onCartChanged(cartItems);
        }
    }


    /**
     * With items, the bottom bar container is shown. With none it is hidden, and if the fragment
     * is not hidden the empty view shows a spinner while the manager is still loading.
     */
    private void updateBar() {
        if (cartItems.size() > 0) {
            barContainer.setVisibility(View.VISIBLE);
        } else {
            barContainer.setVisibility(View.GONE);
            if (!isHidden()) {
                if (CartDataManager.getInstance().isLoading()) {
                    emptyView.showLoading();
                } else {
                    emptyView.stopLoading();
                }
            }
        }
    }

    /**
     * The label puts the number of selected ids into the select_status format. The checkbox is
     * only ever cleared here, when fewer ids are selected than there are items (e.g. 2 of 3); it
     * is never set, so checking every row by hand leaves select-all unchecked.
     */
    private void updateEditBar() {
        if (editMode) {
            editBar.setVisibility(View.VISIBLE);
            String text = getResources().getString(R.string.select_status);
            text = String.format(text, selectedKeys.size());
            selectAll.setText(Html.fromHtml(text));
            if (selectedKeys.size() < cartItems.size()) {
                selectAll.setChecked(false);
            }
        } else {
            editBar.setVisibility(View.GONE);
        }
    }

    /**
     * Outside edit mode, fills cart_status_format with the item count and the summed quantity:
     * items with quantities 3 and 5 give 2 and 8. CartAdapter also calls this when binding changes
     * a quantity.
     */
    final void updateStatus() {
        if (!editMode) {
            statusBar.setVisibility(View.VISIBLE);
            String format = getResources().getString(R.string.cart_status_format);
            int count = countTotal();
            String text = String.format(format, cartItems.size(), count);
            statusView.setText(Html.fromHtml(text));
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    private int countTotal() {
        int total = 0;
        Iterator iterator = cartItems.iterator();
        while (iterator.hasNext()) {
            CartItem cartItem = (CartItem) iterator.next();
            // Each step adds as long and casts back to int, so a total past Integer.MAX_VALUE
            // wraps.
            total = (int) (total + cartItem.quantity);
        }
        return total;
    }

    @Override
    public void onSuccess() {
        editMode = true;
        refreshViews();
    }

    @Override
    public void onFailure() {
        editMode = false;
        selectedKeys.clear();
        refreshViews();
    }

    @Override
    public void onItemFocusChanged(CartItem item, int start, int end) {
        focusedItem = item;
        focusSelStart = start;
        focusSelEnd = end;
    }

    private CartListener cartListener;

    public void setCartListener(CartListener listener) {
        cartListener = listener;
    }

    @Override
    public void onCountChanged(String goodsKey, long quantity) {
        updateCount(goodsKey, quantity);
        if (!CountControlView.hasFocusedInput()) {
            adapter.notifyDataSetChanged();
        }
        updateStatus();
        updateEditBar();
        updateBar();
        CartDataManager.getInstance().markModified(getContext(), goodsKey);
    }

    @Override
    public void onKeyboardHidden() {
        Logger.log("", "onKeyboardHidden");
        super.onKeyboardHidden();
        // keyboardShown gates the selection restore in CartAdapter.getView.
        keyboardShown = false;
    }

    @Override
    public void onKeyboardShown() {
        Logger.log("", "onKeyboardShown");
        super.onKeyboardShown();
        keyboardShown = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button's tag must be the CartItem, which supplies the goods id. Only the edit bar
        // updates, not the list.
        CartItem item = (CartItem) buttonView.getTag();
        String goodsKey = item.goods.id;
        if (isChecked) {
            selectedKeys.add(goodsKey);
        } else {
            selectedKeys.remove(goodsKey);
        }
        updateEditBar();
    }

    @Override
    public void onClick(View v) {
        if (v == delButton) {
            confirmDelete();
        } else if (v == payButton) {
            Context context = getContext();
            if (context != null) {
                // Paying requires a stored session; without one the user is sent to login instead.
                if (UserStorage.getSession(context) == null) {
                    goToLogin();
                } else {
                    goToPay();
                }
            }
        } else if (v == selectAll) {
            toggleSelectAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragement_cart, null);
        // Views are bound before subscribing to CartDataManager, so update() finds emptyView and
        // the adapter even when loadCart reports back straight away.
        bindViews(rootView);
        CartDataManager.getInstance().addObserver(this);
        CartDataManager.getInstance().loadCart(getContext());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the manager's automatic refresh and unsubscribes, so update() no longer runs
        // against this view's widgets.
        CartDataManager.getInstance().stopAutoRefresh();
        CartDataManager.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Clearing first means each notification replaces the whole cart. A null argument leaves
        // the cart empty and stops the empty view's spinner.
        cartItems.clear();
        if (o == null) {
            emptyView.stopLoading();
        } else {
            cartItems.addAll((List) o);
        }
        refreshViews();
        if (listView != null) {
            listView.j();
        }
        Logger.logFormat("Cart fragment", "update %s", o);
    }

}
