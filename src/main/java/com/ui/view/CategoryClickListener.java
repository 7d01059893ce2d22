/*
 * Click handler for the title bar's left area: it opens the category screen with the bar's
 * context, then records a category-click analytics event.
 */
package com.ui.view;

import android.view.View;

import com.lorsalin.shop.category.CategoryActivity;
import com.util.ActivityStarter;
import com.util.AnalyticsEvents;

class CategoryClickListener implements View.OnClickListener {
    final TitleBarView titleBar;

    CategoryClickListener(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        ActivityStarter.startActivity(titleBar.getContext(), CategoryActivity.class);
        AnalyticsEvents.logCategoryClick(titleBar.getContext());
    }
}
