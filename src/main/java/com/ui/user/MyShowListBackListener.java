/*
 * Click listener for the back control that finishes the show-list activity it was built with.
 */
package com.ui.user;

import android.view.View;

class MyShowListBackListener implements View.OnClickListener {
    final MyShowListActivity activity;

    MyShowListBackListener(MyShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
