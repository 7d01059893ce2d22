/*
 * Parses product activity items with ids, goods details, an optional winner and a highlight mode.
 * parseList skips elements that are not objects and keeps array order.
 */
package com.shop.lottery.order;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductItem implements Serializable {
	public static int FLAG_ONE = 0x01;
	public static int FLAG_TWO = 0x02;
	public static int FLAG_FOUR = 0x04;
	/**
	 * Equals 8, because 2 shifted left by 2 is 8, which completes the bit values 1, 2, 4 and 8.
	 */
	public static int FLAG_EIGHT = FLAG_TWO << 2;
	
	public static int HIGHLIGHT_NONE = 0;
	public static int HIGHLIGHT_ON = 1;
	
	public long id;
	public long gid;
	public long unit;
	public long term;

	public String title;
	public String content;
	public String[] images;
	public String goodsName;
	public String goodsDesc;
	public String goodsCover;

	public String showTime;
	public int status;
	public long verifiedAt;
	
	// winner
	public String winnerUid;
	public String winnerAvatar;
	public String winnerNick;
	public int highlight;

	public static ProductItem parse(JSONObject body) {
		ProductItem item = null;
		if (body != null) {
			// activity
			item = new ProductItem();
			long lid = body.optLong("id");
			long gid = body.optLong("gid");
			long term = body.optLong("term");
			long lunit = body.optInt("unit");
			String title = body.optString("title");
			String content = body.optString("content");
			// Unlike LotteryItem, JSON null is detected with isNull rather than by comparing to
			// the text "null". Example: "a,,b" splits into three entries with an empty middle one.
			String imagesString = body.optString("images");
			// Null and empty values are skipped. The string is split on commas into image entries.
			if (!body.isNull("images") && !TextUtils.isEmpty(imagesString)){
				item.images = imagesString.split(",");
			}
			int status = body.optInt("status");
			String showTime = body.optString("show_time");
			// Defaults to 0 when verified_at is absent.
			long vat = body.optLong("verified_at");

			item.id = lid;
			item.gid = gid;
			item.term = term;
			item.unit = lunit;
			item.title = title;
			item.content = content;
			item.status = status;
			item.showTime = showTime;
			item.verifiedAt = vat;
			// Missing highlight falls back to HIGHLIGHT_NONE.
			item.highlight = body.optInt("highlight", HIGHLIGHT_NONE);
			
			JSONObject goodsObj = body.optJSONObject("goods");
			if (goodsObj != null) {
				String name = goodsObj.optString("name");
				String desc = goodsObj.optString("desc");
				String cover = goodsObj.optString("cover");
				item.goodsName = name;
				item.goodsDesc = desc;
				item.goodsCover = cover;
			}

			// winner is read at the top level here; without it the three winner fields stay null.
			JSONObject winnerObj = body.optJSONObject("winner");
			if (winnerObj != null) {
				String uid = winnerObj.optString("uid");
				String avatar = winnerObj
						.optString("avatar");
				String nickName = winnerObj
						.optString("nick_name");
				item.winnerAvatar = avatar;
				item.winnerUid = uid;
				item.winnerNick = nickName;
			}
		}

		return item;
	}
	
	public static List parseList(JSONArray array){
		List list = null;
		// A null array gives null, not an empty list.
		if (array != null) {
			list = new ArrayList();
			int length = array.length();
			for (int i = 0; i < length; i++) {
				JSONObject jentry = array.optJSONObject(i);
				if (jentry != null) {
					// parse returns an item for every non-null object, so each kept element adds
					// exactly one entry.
					ProductItem entity = parse(jentry);
					list.add(entity);
				}
			}
		}
		return list;
	}
}
