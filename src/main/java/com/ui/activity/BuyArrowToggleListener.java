/*
 * Toggles a collapsible panel on the buy screen and keeps the arrow icon at the right of the
 * activity's price text in step with it: the arrow points down while the panel is hidden and up
 * while it is shown.
 */
package com.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ListContainerView;

class BuyArrowToggleListener implements View.OnClickListener {
    final BuyActivity activity;
    final ListContainerView panel;

    BuyArrowToggleListener(BuyActivity activity, ListContainerView panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Only VISIBLE counts as shown, so a panel that is INVISIBLE or GONE opens on the next
        // click.
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            Drawable arrowDown = activity.getResources().getDrawable(R.drawable.icon_arrow_down_pressed);
            activity.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        } else {
            panel.setVisibility(View.VISIBLE);
            Drawable arrowUp = activity.getResources().getDrawable(R.drawable.icon_arrow_up_pressed);
            activity.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
        }
    }
}
