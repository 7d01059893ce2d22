/*
 * Reads the entries under a body's list array into LuckyRecord objects, keeping array order.
 */
package com.app.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.util.Logger;

public class LuckyRecord {
	public String uid;
	public String avatar;
	public String nickName;
	public String ip;
	public String addr;
	public int numCount;
	public String time;

	public LuckyRecord() {
		// This matches what optInt returns when num_count is absent.
		numCount = 0;
	}

	public static List parseList(JSONObject jsonBody) {
		List list = new ArrayList();
		// A null body or a missing list gives an empty list, never null.
		if (jsonBody != null) {
			try {
				JSONArray praiseArray = jsonBody.optJSONArray("list");
				if (praiseArray != null) {
					int length = praiseArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject jsonEntry = (JSONObject) praiseArray.get(i);
						String uid = jsonEntry.optString("uid");
						String avatar = jsonEntry.optString("avatar");
						String nickName = jsonEntry.optString("nick_name");
						String ip = jsonEntry.optString("ip");
						String addr = jsonEntry.optString("addr");
						String time = jsonEntry.optString("time");
						int numCount = jsonEntry.optInt("num_count");
						// list entry
						LuckyRecord info = new LuckyRecord();
						info.uid = uid;
						info.avatar = avatar;
						info.nickName = nickName;
						info.ip = ip;
						info.numCount = numCount;
						info.addr = addr;
						info.time = time;
						list.add(info);
					}
				}
			} catch (JSONException ex) {
				// A JSONException ends the loop but keeps the records already added, so the caller
				// can receive a partial list.
				Logger.log("RecordsInfo", ex.toString());
			}
		}
		return list;
	}
}
