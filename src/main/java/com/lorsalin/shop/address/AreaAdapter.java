/*
 * List adapter for the area picker that shows the current level of Region entries as single-line
 * rows. The row whose id matches the region already picked at the dialog's selected level gets a
 * check drawable and red text. AreaSelectDialog replaces the items reference and calls
 * notifyDataSetChanged whenever the level changes, so the adapter keeps no list of its own.
 */
package com.lorsalin.shop.address;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

import java.util.List;

class AreaAdapter extends BaseAdapter {
    		/**
    		 * Region objects for the level on show. This is the list reference passed in, or
    		 * assigned later by the dialog.
    		 */
    		List items;
    final ReceiverInfoEidtActivity activity;


    public AreaAdapter(ReceiverInfoEidtActivity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
    }


    /**
     * Builds a row from a full-width RelativeLayout of the configured row height, holding one
     * TextView. getView relies on that TextView being child 0. The params passed to addView (wrap
     * width, full height) are the ones the text view keeps.
     */
    private ViewGroup createItemView() {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, this.activity.getResources().getDimensionPixelOffset(R.dimen.address_height));
        RelativeLayout layout = new RelativeLayout(this.activity);
        layout.setLayoutParams(params);
        TextView textView = new TextView(this.activity);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(this.activity.getResources().getDimensionPixelOffset(R.dimen.content_horizontal_margin), 0, 0, 0);
        textView.setCompoundDrawablePadding(this.activity.getResources().getDimensionPixelOffset(R.dimen.address_select_drawable_padding));
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.normal_content_size_level_2));
        textView.setTextColor(this.activity.getResources().getColor(R.color.text_black_color));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -1);
        layout.addView(textView, textParams);
        return layout;
    }


    /**
     * True only when a region is picked at the dialog's selected level and its id equals this
     * row's id. Because ids are compared rather than objects, a different Region instance with the
     * same id still matches.
     */
    private boolean isSelected(Region region) {
        boolean selected;
        if(this.activity.pickerDialog.selectedLevel < this.activity.selectedItems.size()) {
            if(((Region) this.activity.selectedItems.get(this.activity.pickerDialog.selectedLevel)).id == region.id) {
                selected = true;
            } else {
                selected = false;
            }
        } else {
            selected = false;
        }

        return selected;
    }


    @Override
    public int getCount() {
        return this.items.size();
    }


    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Row ids are positions, not region ids.
        return ((long)position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View text;
        // Recycled rows already contain the TextView, so only new rows are built.
        if(convertView == null) {
            text = this.createItemView();
        } else {
            text = convertView;
        }

        Region region = (Region) this.items.get(position);
        TextView textView = (TextView)((ViewGroup)text).getChildAt(0);
        textView.setText(region.getName());
        // Both branches set the drawable and colour because a recycled row may still carry another
        // row's selected look.
        if(this.isSelected(region)) {
            Drawable selectedDraw = this.activity.getResources().getDrawable(R.drawable.ic_selected);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, selectedDraw, null);
            textView.setTextColor(this.activity.getResources().getColor(R.color.text_red_color));
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            textView.setTextColor(this.activity.getResources().getColor(R.color.text_black_color));
        }

        return text;
    }


}
