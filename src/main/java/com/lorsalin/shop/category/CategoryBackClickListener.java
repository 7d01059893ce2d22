/*
 * Closes the category screen when the title bar's back view is tapped.
 */
package com.lorsalin.shop.category;

import android.view.View;

final class CategoryBackClickListener implements View.OnClickListener {
    final CategoryActivity activity;

    CategoryBackClickListener(CategoryActivity categoryActivity) {
        activity = categoryActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
