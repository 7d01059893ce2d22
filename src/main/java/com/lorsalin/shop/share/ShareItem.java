/*
 * One grid entry: the channel type passed to ShareManager, plus its label and icon resources.
 */
package com.lorsalin.shop.share;

class ShareItem {
    final ShareActivity activity;
    int shareType;
    int titleRes;
    int iconRes;

    ShareItem(ShareActivity activity){
        this.activity = activity;
    }
}
