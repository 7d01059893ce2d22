/*
 * Click listener that opens MyShowTipsActivity from the show-list activity it holds, through the
 * ActivityStarter helper.
 */
package com.ui.user;

import android.view.View;

import com.util.ActivityStarter;

class MyShowTipsClickListener implements View.OnClickListener {
    final MyShowListActivity activity;

    MyShowTipsClickListener(MyShowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityStarter.startActivity(activity, MyShowTipsActivity.class);
    }
}
