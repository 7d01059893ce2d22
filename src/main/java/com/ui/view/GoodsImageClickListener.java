/*
 * Opens the image-and-text description for the bound item through BrowserUtil, identified by the
 * "id" entry of the owner's data bundle.
 */
package com.ui.view;

import android.view.View;

import com.ui.browser.BrowserUtil;

class GoodsImageClickListener implements View.OnClickListener {
    final LuckyItemDetailView owner;

    GoodsImageClickListener(LuckyItemDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String id = owner.data.getString("id");
        BrowserUtil.showGoodsImgDes(owner.getContext(), id);
    }
}
