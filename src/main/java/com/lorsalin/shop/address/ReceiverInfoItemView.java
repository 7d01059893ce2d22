/*
 * One row of the address list. It inflates its layout once and wires the edit button to open the
 * editor for whatever address was last bound. bind() fills name, phone and the area-plus-detail
 * address, and marks default addresses through a formatted HTML string. The checkbox only shows
 * selection; it is made non-clickable so the row click decides.
 */
package com.lorsalin.shop.address;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

public class ReceiverInfoItemView extends LinearLayout {
    private TextView nameView;
    private TextView phoneView;
    private View editButton;
    private TextView addressView;
    private CheckBox checkBox;

    /**
     * Last address passed to bind; the edit listener reads it at click time, so a row must be
     * bound before its edit button is used.
     */
    ReceiverInfo receiptInfo;

    public ReceiverInfoItemView(Context context) {
        this(context, null);
    }

    public ReceiverInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReceiverInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.receiver_info_item_view, this);
        nameView = (TextView) findViewById(R.id.name);
        phoneView = (TextView) findViewById(R.id.phone);
        editButton = findViewById(R.id.edit_button);
        editButton.setOnClickListener(new ItemEditClickListener(this, context));
        addressView = (TextView) findViewById(R.id.address);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
    }

    public void bind(ReceiverInfo info, boolean isDefault, boolean checkBoxVisible, boolean selected) {
        nameView.setText(info.name);
        phoneView.setText(info.phone);
        // Area text comes first with no separator, then the detail address.
        String address = info.getAreaText() + info.address;
        if (isDefault) {
            // The resource is used as a format taking the address, and the result is rendered as
            // HTML by Html.fromHtml.
            String fmt = String.format(getResources().getString(R.string.default_address_format), address);
            addressView.setText(Html.fromHtml(fmt));
        } else {
            addressView.setText(address);
        }
        checkBox.setChecked(selected);
        checkBox.setClickable(false);
        if (checkBoxVisible) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }

        receiptInfo = info;
    }

}
