package com.prize;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One photo of a prize show: a picked photo has its thumbnail (bitmap) and where it came from
 * (uri); a photo already uploaded has its address (url).
 */
public class ShowPrizeImage {
    public Bitmap bitmap;
    public Uri uri;
    public String url;
}
