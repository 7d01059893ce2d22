/*
 * Builds a serializable lottery entry from one JSON object made of top-level activity fields, an
 * optional goods object and an optional revealed object that may in turn hold a winner. Each
 * nested object is read only when present, so otherwise its fields stay null or 0. A null body is
 * the only case that returns null.
 */
package com.shop.lottery.order;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class LotteryItem implements Serializable {
	public long id;
	public long gid;
	public long unit;
	public int price;

	public long term;
	public String activityId;
	public String showTime;

	public String title;
	public String content;
	public String[] images;
	public String goodsName;
	public String goodsDesc;
	public String goodsCover;

	public String luckyNumber;
	public String revealTime;

	public int status;
	public String verifyComment;
	// winner
	public String winnerUid;
	public String winnerAvatar;
	public String winnerNick;
	public String winnerIp;
	public String winnerAddr;
	public String winnerTime;
	public int numCount;
	
	
	public static LotteryItem parse(JSONObject body){
		LotteryItem item = null;
		if(body != null){
			item = new LotteryItem();
			long lid = body.optLong("id");
			long lgid = body.optLong("gid");
			long lunit = body.optInt("unit");
			int price = body.optInt("price");
			String ltitle = body.optString("title");
			String lcontent = body.optString("content");
			String imagesString = body.optString("images");
			// optString gives "" for a missing key and the text "null" for a JSON null, so both
			// are checked before splitting.
			if(!TextUtils.isEmpty(imagesString) && !TextUtils.equals("null", imagesString)){
				// Example: "a.png,b.png" yields two images, and trailing empty pieces are dropped,
				// so "a,b," also yields two.
				item.images = imagesString.split(",");
			}
			int lstatus = body.optInt("status");
			String showTime = body.optString("show_time");
			String verifyComment = body.optString("verify_comment");
			item.id = lid;
			item.gid = lgid;
			item.unit = lunit;
			item.price = price;
			item.title = ltitle;
			item.content = lcontent;
			item.status = lstatus;
			item.showTime = showTime;
			item.verifyComment = verifyComment;
			JSONObject goodsObj = body.optJSONObject("goods");
			if(goodsObj != null){
				 String name = goodsObj.optString("name");
				 String desc = goodsObj.optString("desc");
				 String cover = goodsObj.optString("cover");
				 item.goodsName = name;
				 item.goodsDesc = desc;
				 item.goodsCover = cover;
			}
			
			JSONObject resealedObj = body.optJSONObject("revealed");
			if(resealedObj != null){
				// term, activityId, luckyNumber and revealTime are filled only from revealed,
				// never from the top level.
				long term = resealedObj.optLong("term");
				String activityId = resealedObj.optString("activity_id");
				String luckyNumber = resealedObj.optString("lucky_number");
				String resealTime = resealedObj.optString("reveal_time");
				item.term = term;
				item.activityId = activityId;
				item.luckyNumber = luckyNumber;
				item.revealTime = resealTime;
				// winner is looked up only inside revealed, so an entry without revealed gets no
				// winner fields.
				JSONObject winnerObj = resealedObj.optJSONObject("winner");
				if(winnerObj != null){
					String uid = winnerObj.optString("uid");
					String avatar = winnerObj.optString("avatar");
					String nickName = winnerObj.optString("nick_name");
					String ip = winnerObj.optString("ip");
					String addr = winnerObj.optString("addr");
					int numCount = winnerObj.optInt("num_count");
					String time = winnerObj.optString("time");
					item.winnerUid = uid;
					item.winnerAvatar = avatar;
					item.winnerNick = nickName;
					item.winnerIp = ip;
					item.winnerAddr = addr;
					// numCount keeps 0 when no winner object is present.
					item.numCount = numCount;
					item.winnerTime = time;
				}
			}
			long verifyTime = body.optLong("verified_at");
		}

		return item;
	}
}
