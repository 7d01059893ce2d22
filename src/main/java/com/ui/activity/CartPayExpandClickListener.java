/*
 * Toggles the price breakdown panel on the pay screen and swaps the arrow at the right of the
 * price text to match.
 */
package com.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.as.treasure.snatch.shop.R;
import com.ui.view.ListContainerView;

class CartPayExpandClickListener implements View.OnClickListener {
    final CartPayActivity activity;
    final ListContainerView panel;

    CartPayExpandClickListener( CartPayActivity activity, ListContainerView panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Only VISIBLE counts as open. A visible panel is hidden and gets the down arrow, while
        // GONE or INVISIBLE is made visible with the up arrow.
        if (panel.getVisibility() == View.VISIBLE) {
            panel.setVisibility(View.GONE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_arrow_down_pressed);
            activity.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            panel.setVisibility(View.VISIBLE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_arrow_up_pressed);
            activity.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }
}
