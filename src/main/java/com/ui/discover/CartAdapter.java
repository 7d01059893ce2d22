/*
 * Feeds CartFragment's cart list to a ListView as CartItemView rows, reusing any view the list
 * hands back. Each row is bound to one CartItem and given the fragment's selection, edit and focus
 * state. The row's check, count and focus events are routed back to the fragment as listener
 * callbacks.
 */
package com.ui.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.CartItem;
import com.lorsalin.shop.cart.CartItemView;

/**
 * Keeps no data of its own: the count, the items and the row state are all read live from the
 * fragment's fields. The fragment must call notifyDataSetChanged after changing them.
 */
class CartAdapter extends BaseAdapter {
    final CartFragment fragment;

    public CartAdapter(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.cartItems.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.cartItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an id follows the row's place in the list, not the
        // goods.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = new CartItemView(fragment.getContext());
        } else {
            view = convertView;
        }
        if (view instanceof CartItemView) {
            CartItemView itemView = (CartItemView) view;
            CartItem item = (CartItem) fragment.cartItems.get(position);
            // Captured before bind. If binding changes item.quantity, the status totals are
            // recalculated.
            long quantity = item.quantity;
            itemView.bind(item);
            // A row shows as checked exactly when its goods id is in the fragment's selectedKeys
            // set.
            itemView.setChecked(fragment.selectedKeys.contains(item.goods.id));
            itemView.setEdit(fragment.editMode);
            itemView.setOnCheckedChangeListener(fragment);
            itemView.setOnCountChangeListener(fragment);
            itemView.setItemFocusChangeListener(fragment);
            if (quantity != item.quantity) {
                fragment.updateStatus();
            }
            // Puts back the text selection recorded by onItemFocusChanged, but only in the focused
            // item's row and only while the keyboard is up. This keeps the caret where it was
            // after the row is rebound.
            if (item == fragment.focusedItem && fragment.keyboardShown) {
                itemView.selectText(fragment.focusSelStart, fragment.focusSelEnd);
            }
        }
        return view;
    }
}
