/*
 * Builds share payloads and launches ShareActivity with them. Each share method picks a title and
 * content from string resources according to its flags, then calls startShare. startShare passes
 * them as intent extras and rewrites the link through buildShareUrl to add the user id, source,
 * platform and a timestamp. buildDetailLink instead packs user, term, status, price and winner
 * fields into a single Base64 JSON query parameter. The current user is fetched from UserStorage
 * on each call and may be absent, in which case the user fields are left out.
 */
package com.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.app.account.UserInfo;
import com.app.account.UserStorage;
import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.share.ShareActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {

    /**
     * Starts from the detail-link resource formatted with goodsId and appends a "p" parameter
     * holding the UTF-8 JSON encoded as Base64. NO_WRAP keeps line breaks out of the URL. If
     * building the JSON or encoding it throws, the exception is printed and the link is returned
     * without "p".
     */
    public static String buildDetailLink(Context context, String goodsId, int price, int terms, int showType, boolean isLuckyWinner) {
        Uri base = Uri.parse(context.getString(R.string.share_goods_last_detail_link, goodsId));
        Uri.Builder builder = base.buildUpon();

        UserInfo user = UserStorage.getUser(context);

        try {
            JSONObject jo = new JSONObject();
            if (user != null) {
                jo.put("nickname", user.nickName);
                jo.put("avatar", user.avatarId);
            }
            jo.put("term", terms);
            jo.put("status", showType);
            jo.put("price", price);
            // The winner flag is sent as 1 or 0 rather than as a boolean.
            jo.put("iswinner", isLuckyWinner ? 1 : 0);

            byte[] bytes = jo.toString().getBytes("utf-8");
            String p = Base64.encodeToString(bytes, Base64.NO_WRAP);
            builder.appendQueryParameter("p", p);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.build().toString();
    }

    /**
     * Adds uid only when a user with a non-empty id exists, then always adds source, from=android
     * and t, the current time in milliseconds, so links built at different times differ. For
     * example, type "home" with no user yields the query source=home&from=android&t=<millis>.
     */
    private static String buildShareUrl(Context context, String baseUrl, String type) {
        Uri base = Uri.parse(baseUrl);
        Uri.Builder builder = base.buildUpon();

        UserInfo user = UserStorage.getUser(context);

        if (user != null && !TextUtils.isEmpty(user.userId)) {
            builder.appendQueryParameter("uid", user.userId);
        }
        builder.appendQueryParameter("source", type)
                .appendQueryParameter("from", "android")
                .appendQueryParameter("t", String.valueOf(System.currentTimeMillis()));
        return builder.build().toString();
    }

    /**
     * 分享app下载链接
     */
    public static void shareApp(Context context, String share_source) {
        // All four strings come from resources. share_source is passed to startShare, which puts
        // it both in the URL and in its own extra.
        String title = context.getString(R.string.share_app_title);
        String content = context.getString(R.string.share_app_content);
        String shareUrl = context.getString(R.string.share_app_download_link);
        String imageUrl = context.getString(R.string.share_app_icon_url);
        startShare(context, title, shareUrl, content, imageUrl, share_source);
    }

    /**
     * Chooses one of four content strings from isSelf and isLuckyGuy, each formatted with
     * userName. The detail link is formatted with showId.
     */
    public static void shareUserShow(Context context, String userName, long showId, String imageUrl, boolean isLuckyGuy, boolean isSelf, String shareSource) {
        String title = context.getString(R.string.share_user_show_title);
        String content;
        if (isSelf) {
            if (isLuckyGuy) {
                content = context.getString(R.string.share_0_user_show_content, userName);
            } else {
                content = context.getString(R.string.share_user_show_content, userName);
            }
        } else {
            if (isLuckyGuy) {
                content = context.getString(R.string.share_0_other_user_show_content, userName);
            } else {
                content = context.getString(R.string.share_other_user_show_content, userName);
            }
        }

        String shareUrl = context.getString(R.string.share_user_show_detail_link, showId);
        startShare(context, title, shareUrl, content, imageUrl, shareSource);
    }

    /**
     * Only shareUrl is rewritten, through buildShareUrl. Title, content and image URL are passed
     * as given, and shareSource appears both in the URL and as its own extra.
     */
    public static void startShare(Context context, String title, String shareUrl, String content, String imageUrl, String shareSource) {
        Intent i = new Intent(context, ShareActivity.class);
        i.putExtra("share_title", title);
        i.putExtra("share_content", content);
        i.putExtra("share_url", buildShareUrl(context, shareUrl, shareSource));
        i.putExtra("share_image_url", imageUrl);
        i.putExtra("share_source", shareSource);
        context.startActivity(i);
    }

    /**
     * Builds its link here from the goods detail resource and goodsId, whereas the three
     * state-specific methods below receive a ready shareUrl from the caller.
     */
    public static void shareGoods(Context context, String goodsName, String goodsId, String imageUrl, String shareSource) {
        String title = context.getString(R.string.share_goods_title);
        String content = context.getString(R.string.share_goods_content, goodsName);
        String shareUrl = context.getString(R.string.share_goods_detail_link, goodsId);
        startShare(context, title, shareUrl, content, imageUrl, shareSource);
    }

    /**
     * The caller supplies shareUrl. isFreeItem switches to the free-item title and content pair.
     */
    public static void shareGoodsInProgress(Context context, final String goodsName, String goodsId, final String imageUrl, boolean isFreeItem, final String shareUrl, String shareSource) {
        String title, content;
        if (isFreeItem) {
            title = context.getString(R.string.share_goods_0_in_progress_title);
            content = context.getString(R.string.share_goods_0_in_progress_content, goodsName);
        } else {
            title = context.getString(R.string.share_goods_in_progress_title);
            content = context.getString(R.string.share_goods_in_progress_content, goodsName);
        }
        startShare(context, title, shareUrl, content, imageUrl, shareSource);
    }

    /**
     * Once isLotteryDrawn is true, isFreeItem is ignored and the plain goods title and content are
     * used, the same strings as shareGoods. Before that, isFreeItem picks one of two revealed
     * pairs.
     */
    public static void shareGoodsRevealed(Context context, String goodsName, String goodsId, String imageUrl, boolean isFreeItem, boolean isLotteryDrawn, String shareUrl, String shareSource) {
        String title, content;
        if (!isLotteryDrawn) {
            if (isFreeItem) {
                title = context.getString(R.string.share_goods_0_for_revealed_title);
                content = context.getString(R.string.share_goods_0_for_revealed_content, goodsName);
            } else {
                title = context.getString(R.string.share_goods_for_revealed_title);
                content = context.getString(R.string.share_goods_for_revealed_content, goodsName);
            }
        } else {
            title = context.getString(R.string.share_goods_title);
            content = context.getString(R.string.share_goods_content, goodsName);
        }
        startShare(context, title, shareUrl, content, imageUrl, shareSource);
    }

    /**
     * Same free-item switch as shareGoodsInProgress, using the count-down strings.
     */
    public static void shareGoodsInCountDown(Context context, String goodsName, String goodsId, String imageUrl, boolean isFreeItem, String shareUrl, String shareSource) {
        String title, content;
        if (isFreeItem) {
            title = context.getString(R.string.share_goods_0_in_count_down_title);
            content = context.getString(R.string.share_goods_0_in_count_down_content, goodsName);
        } else {
            title = context.getString(R.string.share_goods_in_count_down_title);
            content = context.getString(R.string.share_goods_in_count_down_content, goodsName);
        }
        startShare(context, title, shareUrl, content, imageUrl, shareSource);
    }
}
