/*
 * Click handler that closes MyLevelActivity by finishing the activity passed in at construction.
 */
package com.lorsalin.shop.level;

import android.view.View;

class MyLevelCloseListener implements View.OnClickListener {
    final MyLevelActivity activity;

    MyLevelCloseListener(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
