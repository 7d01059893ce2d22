/*
 * Starts BrowserActivity either on a URL or on inline HTML, and builds that HTML from a
 * comma-separated list of image addresses. Before starting, startBrowserActivity and loadData
 * check for a null context and an empty URL or data, log, and return without opening the screen.
 */
package com.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.as.treasure.snatch.shop.R;
import com.util.Logger;

public class BrowserUtil {

	/**
	 * Turns "a.png,b.png" into two full-width img tags inside one div of an html body. Null or
	 * empty input gives null. Trailing commas are dropped by split, but "a,,b" yields an img with
	 * an empty src.
	 */
	public static String buildGoodsDesData(String data) {
		String retData = null;
		
		if (!TextUtils.isEmpty(data)) {
			String[] array = data.split(",");

			if (array != null && array.length > 0) {
				StringBuilder builder = new StringBuilder();
				// In the format string "%%" becomes a single "%", so each image gets width="100%".
				String imgStyleTag = "<img width=\"100%%\" " + " src=\"%s\" />";
				for (int i = 0; i < array.length; i++) {
					builder.append(String.format(imgStyleTag, array[i]));
				}

				final String bodyTag = "<div >%s</div>";
				final String htmlTag = "<html lang=\"zh-CN\"><body>"
						+ bodyTag + "</body></html>";

				// The builder is passed as an argument, so a "%" inside an image address is not
				// read as a format sign.
				retData = String.format(htmlTag, builder);
			}

			
		}
		return retData;
	}

	/**
	 * The title may be null, in which case the screen shows the page's own title.
	 */
	public static void loadData(Context context, String loadData, String title) {
		if (context == null || TextUtils.isEmpty(loadData)) {
			Logger.log("BrowserUtil",
					"[startBrowserActivity] context or loadData is empty.");
			return;
		}

		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra(BrowserActivity.KEY_TITLE, title);
		intent.putExtra(BrowserActivity.KEY_DATA, loadData);
		context.startActivity(intent);
	}

	public static void openUrl(Context context, String url) {
		openUrl(context, url, null);
	}

	public static void openUrl(Context context, String url, String title) {
		startBrowserActivity(context, url, title);
	}

	/**
	 * Calls getResources before any null check, so context must not be null here.
	 */
	public static void showGoodsImgDes(Context context, String goodsId) {
		String url = String
				.format("http://gallery.example/activity_gallery/%s", goodsId);
		String title = context.getResources().getString(
				R.string.goods_detail_text);
		openUrl(context, url, title);
	}

	/**
	 * Opens nothing when no HTML could be built from goodsDes.
	 */
	public static void showGoodsImgDesxxx(Context context, String goodsDes) {
		String htmlData = buildGoodsDesData(goodsDes);
		if (!TextUtils.isEmpty(htmlData)) {
			String title = context.getResources().getString(
					R.string.goods_detail_text);
			loadData(context, htmlData, title);
		}
	}

	public static void startBrowserActivity(Context context, String url,
			String title) {
		if (context == null || TextUtils.isEmpty(url)) {
			Logger.log("BrowserUtil",
					"[startBrowserActivity] context or url is empty.");
			return;
		}

		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra(BrowserActivity.KEY_URL, url);
		intent.putExtra(BrowserActivity.KEY_TITLE, title);
		context.startActivity(intent);
	}

}
