/*
 * Click handler shared by the tabs. It reads the tab index from the view's tag, tells the
 * TabSelectView listener, then selects that tab.
 */
package com.ui.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final TabSelectView tabSelectView;

    TabClickListener(TabSelectView tabSelectView) {
        this.tabSelectView = tabSelectView;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer; a missing tag throws NullPointerException on unboxing.
        int index = (Integer) v.getTag();
        if (tabSelectView.tabListener != null) {
            tabSelectView.tabListener.onTabClicked((Integer) v.getTag());
        }
        this.tabSelectView.selectTab(index);
    }
}
