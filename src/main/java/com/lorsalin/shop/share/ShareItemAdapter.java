/*
 * Supplies the share dialog's grid with one text view per channel, showing an icon above a label.
 * The channel list is fixed when the adapter is built. The two WeChat entries come first and
 * appear only if WeChat is installed; QQ and QZone follow, giving four items or two. Positions map
 * straight to list indexes, and ShareItemClickListener reads the same list to pick the tapped
 * channel.
 */
package com.lorsalin.shop.share;

import static com.lorsalin.shop.share.ShareManager.SHARE_TYPE_QQ;
import static com.lorsalin.shop.share.ShareManager.SHARE_TYPE_QZONE;
import static com.lorsalin.shop.share.ShareManager.SHARE_TYPE_WECHAT;
import static com.lorsalin.shop.share.ShareManager.SHARE_TYPE_WECHAT_MOMENTS;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class ShareItemAdapter extends BaseAdapter {

    /**
     * A raw list of ShareItem. Readers cast each element, and ShareItemClickListener indexes it
     * directly by position.
     */
    List items = new ArrayList();
    final ShareActivity activity;
    public ShareItemAdapter(ShareActivity activity) {
        this.activity = activity;
        // Installation is checked once here, so installing WeChat while this adapter exists does
        // not add its entries.
        boolean hasWechat = AppUtils.isWechatInstalled(activity);
        ShareItem item;
        if(hasWechat) {
            item = new ShareItem(activity);
            item.shareType = SHARE_TYPE_WECHAT;
            item.titleRes = R.string.share_wechat;
            item.iconRes = R.drawable.ssdk_oks_logo_wechat;
            items.add(item);

            item = new ShareItem(activity);
            item.shareType = SHARE_TYPE_WECHAT_MOMENTS;
            item.titleRes = R.string.share_wechat_friends;
            item.iconRes = R.drawable.ssdk_oks_logo_wechatmoments;
            items.add(item);
        }
        item = new ShareItem(activity);
        item.shareType = SHARE_TYPE_QQ;
        item.titleRes = R.string.share_qq;
        item.iconRes = R.drawable.ssdk_oks_logo_qq;
        items.add(item);

        item = new ShareItem(activity);
        item.shareType = SHARE_TYPE_QZONE;
        item.titleRes = R.string.share_qzone;
        item.iconRes = R.drawable.ssdk_oks_logo_qzone;
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position because the list never changes after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = null;
        // A recycled view is reused as it is, since its styling is the same for every cell; only
        // the text and icon are reset below.
        if(convertView != null){
            tv = (TextView) convertView;
        }else{
            tv = new TextView(activity);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimension(R.dimen.normal_content_size_level_3));
            tv.setTextColor(activity.getResources().getColor(R.color.text_black_color));
            tv.setGravity(Gravity.CENTER);
            tv.setCompoundDrawablePadding(activity.getResources().getDimensionPixelOffset(R.dimen.share_icon_padding));
        }
        ShareItem item = (ShareItem) items.get(position);
        tv.setText(item.titleRes);
        // The icon goes in the top slot so it sits above the label; 0 leaves the other three sides
        // empty.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        return tv;
    }
}
