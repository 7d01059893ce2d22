/*
 * Adapter that shows UserMenuView's items list in its grid. It creates a MenuItemView for each new
 * cell and uses the menu view as the click listener, then binds the item at that position. The
 * item id is simply the position.
 */
package com.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ui.view.NoScrollGridView;
import com.ui.view.user.MenuItemData;
import com.ui.view.user.MenuItemView;

class UserMenuAdapter extends BaseAdapter {

    final UserMenuView parent;

    UserMenuAdapter(UserMenuView parent) {
        this.parent = parent;
    }

    @Override
    public int getCount() {
        return parent.items.size();
    }

    @Override
    public Object getItem(int i) {
        return parent.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        // Only newly created views get the listener. Recycled views already have it.
        if (convertView == null) {
            convertView = new MenuItemView(parent.getContext());
            convertView.setOnClickListener(parent);
        }
        // While a NoScrollGridView is measuring, binding is skipped and the view is returned
        // unchanged. Otherwise the item is bound and also set as the tag that UserMenuView.onClick
        // reads.
        if ((!(parentView instanceof NoScrollGridView)) ||
                !((NoScrollGridView)parentView).isMeasuring()) {
            MenuItemData item = (MenuItemData) parent.items.get(position);
            ((MenuItemView)convertView).setItem(item);
            convertView.setTag(item);
        }
        return convertView;
    }
}
