/*
 * Draws each PayMethod as a row with icon, name, radio button and optional hint, reusing row views
 * through a PayMethodViewHolder kept as the view's tag. It reads the same ArrayList that
 * ChargeActivity and MethodItemClickListener change, so notifyDataSetChanged after a selection
 * redraws the radio states.
 */
package com.tallatix.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

import java.util.ArrayList;

public class PayMethodAdapter extends ArrayAdapter {
    ArrayList payMethods = null;
    Context context;

    /**
     * context must be an Activity, since getView casts it to get a layout inflater.
     */
    public PayMethodAdapter(Context context, ArrayList payMethods) {
        super(context, R.layout.pay_mehod_item, payMethods);
        this.context = context;
        this.payMethods = payMethods;
    }

    @Override
    public int getCount() {
        // Counts from the list held here and returns 0 when it is null.
        return this.payMethods == null ? 0 : this.payMethods.size();
    }

    /**
     * Returns null for a null or empty list or a position at or past the size.
     */
    public PayMethod getPayMethod(int position) {
        if (this.payMethods == null || this.payMethods.isEmpty() ||
                position >= this.payMethods.size()) {
            return null;
        }
        return (PayMethod)this.payMethods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPayMethod(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayMethodViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise its holder comes from
        // the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity)this.context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.pay_mehod_item, parent, false);

            holder = new PayMethodViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.pay_method_icon);
            holder.title = (TextView) convertView.findViewById(R.id.pay_method_text);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);
            holder.description = (TextView)convertView.findViewById(R.id.pay_method_text_des);
            convertView.setTag(holder);
        } else {
            holder = (PayMethodViewHolder) convertView.getTag();
        }

        PayMethod method = getPayMethod(position);
        if (null != method) {
            if (0 != method.iconRes) {
                holder.icon.setImageResource(method.iconRes);
                holder.icon.setVisibility(View.VISIBLE);
            }

            holder.title.setText(method.getTypeName());
            holder.radioButton.setChecked(method.isSelected());
            // Rows without a hint hide the description; setting null also clears text left over
            // from a recycled row.
            if (TextUtils.isEmpty(method.hint)) {
                holder.description.setText(null);
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setText(method.hint);
                holder.description.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }
}
