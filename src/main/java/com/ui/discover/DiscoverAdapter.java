/*
 * Backs the discover list. The fragment's static itemTypes fill the first rows and its loaded
 * notices fill the rest. Each row is a DiscoverItemView, reused when the list passes one back. The
 * adapter reads fragment.items live, so callers must call notifyDataSetChanged after changing that
 * list.
 */
package com.ui.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.account.Notice;
import com.as.treasure.snatch.shop.R;
import com.ui.view.DiscoverItemView;

class DiscoverAdapter extends BaseAdapter {

    final DiscoverFragment fragment;

    DiscoverAdapter(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Row count is the fixed entries plus the notices: 3 fixed types and 4 notices give 7
        // rows.
        return DiscoverFragment.itemTypes.length + fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscoverItemView itemView = (DiscoverItemView) (convertView != null ? convertView : new DiscoverItemView(fragment.getContext()));

        // fixed entries come first, loaded notices follow
        if (position < DiscoverFragment.itemTypes.length) {
            DiscoverItemType item = DiscoverFragment.itemTypes[position];
            bindItem(itemView, item);
        } else {
            // The notice index is the position minus the fixed count, so position 5 with 3 fixed
            // types reads items.get(2).
            Notice notice = (Notice) fragment.items.get(position - DiscoverFragment.itemTypes.length);
            itemView.setNotice(notice);

            // Only the last notice hides its divider. With 4 notices, index 3 is INVISIBLE and
            // indexes 0 to 2 get a visible 0.5 divider.
            if(position - DiscoverFragment.itemTypes.length != fragment.items.size() - 1)
            {
                itemView.setDividerHeight(0.5);
                itemView.setDividerVisibility(View.VISIBLE);
            }
            else
            {
                itemView.setDividerVisibility(View.INVISIBLE);
            }
        }

        return itemView;
    }

    /**
     * Every field is set because the view may be recycled from a notice row. SHOW_GUID is last in
     * itemTypes and gets a 12.0 divider instead of 0.5.
     */
    private void bindItem(DiscoverItemView itemView, DiscoverItemType item) {
        switch (item) {
            case SHOW_SHARE:
                itemView.setTitle(R.string.title_show_main_title);
                itemView.setSubTitle(R.string.show_subtitle);
                itemView.setPicture(R.drawable.show_share);
                itemView.setDividerHeight(0.5);
                itemView.setTipText(null);
                break;
            case SHOP_GUID:
                itemView.setTitle(R.string.shop_guid_title);
                itemView.setSubTitle(R.string.shop_guid_subtitle);
                itemView.setPicture(R.drawable.shop_guid);
                itemView.setDividerHeight(0.5);
                itemView.setTipText(null);
                break;
            case SHOW_GUID:
                itemView.setTitle(R.string.show_guid_title);
                itemView.setSubTitle(R.string.show_guid_subtitle);
                itemView.setPicture(R.drawable.show_guid);
                itemView.setDividerHeight(12.0);
                itemView.setTipText(null);
                break;
        }
        itemView.setDividerVisibility(View.VISIBLE);
        itemView.refreshView();
        // onItemClick reads this tag to choose which activity to open.
        itemView.setTag(item);
    }
}
