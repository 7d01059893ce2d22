/*
 * One tab cell with a title and an indicator strip. updateSelection reads the colours and text
 * sizes from the owning TabSelectView each time it is called, so changes made there show up on the
 * next update.
 */
package com.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;

class TabItemView extends LinearLayout {

    private TextView titleText;

    private View iconView;

    final TabSelectView tabSelectView;

    public TabItemView(TabSelectView tabSelectView, Context context) {
        super(context);
        this.tabSelectView = tabSelectView;
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.tab_select_item, this);
        titleText = (TextView) this.findViewById(R.id.title);
        iconView = this.findViewById(R.id.icon);
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void updateSelection(boolean isSelected) {
        if (isSelected) {
            titleText.setTextColor(this.tabSelectView.selectedTextColor);
            // The indicator takes the selected text colour, so the text and the strip always
            // match.
            iconView.setBackgroundColor(this.tabSelectView.selectedTextColor);
            // A size of 0 means none was set, and the text keeps its current size. Sizes are
            // applied as raw pixels.
            if (this.tabSelectView.selectedTextSize != 0) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabSelectView.selectedTextSize);
            }
        } else {
            titleText.setTextColor(this.tabSelectView.normalTextColor);
            // An unselected tab keeps its indicator view but paints it with the translucent
            // colour.
            iconView.setBackgroundColor(getResources().getColor(R.color.translucent_color));
            if (this.tabSelectView.normalTextSize != 0) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.tabSelectView.normalTextSize);
            }
        }
    }

}
