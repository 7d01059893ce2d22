/*
 * Forwards the close button's click to the owner's CloseClickListener, read at click time, and
 * does nothing when none is set.
 */
package com.ui.view.user;

import android.view.View;

class PrizeTipsCloseListener implements View.OnClickListener {
    final PrizeTipsView owner;

    PrizeTipsCloseListener(PrizeTipsView tipsView) {
        owner = tipsView;
    }

    @Override
    public void onClick(View view) {
        if(owner.closeListener!=null ){owner.closeListener.onClose();}
    }
}
