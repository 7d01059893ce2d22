/*
 * Share button handler for a win history row. Once the row has bound game data, it shares that
 * game's goods title, game id and cover image, then logs the share, both under the source label
 * WinHistoryItemView. Before bind, clicks do nothing.
 */
package com.ui.view;

import android.view.View;

import com.util.AnalyticsEvents;
import com.util.ShareHelper;

class ShareClickListener2 implements View.OnClickListener {
    final WinHistoryItemView winHistoryItem;

    ShareClickListener2(WinHistoryItemView winHistoryItem) {
        this.winHistoryItem = winHistoryItem;
    }

    @Override
    public void onClick(View v) {
        if (winHistoryItem.data != null) {
            String title = winHistoryItem.data.gameInfo.goods.title;
            String id = winHistoryItem.data.gameInfo.id;
            String img = winHistoryItem.data.gameInfo.goods.cover;
            String category = "WinHistoryItemView";
            ShareHelper.shareGoods(winHistoryItem.getContext(), title, id, img, category);
            AnalyticsEvents.logShareClick(winHistoryItem.getContext(), "WinHistoryItemView");
        }
    }
}
