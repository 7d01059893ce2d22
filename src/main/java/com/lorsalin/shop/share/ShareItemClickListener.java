/*
 * Sends the tapped channel, with the activity's title, url, content, image url and source, to
 * ShareManager and dismisses the dialog. The activity stays open to wait for the SDK result.
 */
package com.lorsalin.shop.share;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;

    ShareItemClickListener(ShareDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ShareItem item = (ShareItem)dialog.adapter.items.get(position);

        int shareType = item.shareType;
        ShareManager.getInstance().shareToChannel(shareType, dialog.activity,
                dialog.activity.title, dialog.activity.url, dialog.activity.content, dialog.activity.imageUrl, dialog.activity.source);
        dialog.activity.shareDialog.dismiss();
    }
}
