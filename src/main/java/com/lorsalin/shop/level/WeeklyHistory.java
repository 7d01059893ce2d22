/*
 * Holds one week of ranking history read from JSON: year, week number, start and end date text,
 * and the avatar id of that week's top user.
 */
package com.lorsalin.shop.level;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyHistory {

	public int year;
	public int week;

	public String startDate;
	public String endDate;
	public String topUserAvatarId;

	/**
	 * All five keys are required; if any is missing or has the wrong type, the exception is logged
	 * and null is returned, as for a null object.
	 */
	public static WeeklyHistory parse(JSONObject object) {
		if (object != null) {
			try {
				WeeklyHistory history = new WeeklyHistory();
				history.startDate = object.getString("start");
				history.endDate = object.getString("end");
				history.topUserAvatarId = object.getString("top_user_avatar_id");
				
				history.year = object.getInt("year");
				history.week = object.getInt("week");
				
				return history;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List parseList(JSONArray array) {
		List list = new ArrayList();
		if (array != null) {
			try {
				// A null result from parse is skipped, but a non-object element throws out of the
				// whole loop, so the list keeps only the entries before it; a null array gives an
				// empty list.
				for (int i = 0; i < array.length(); i++) {
					WeeklyHistory history = parse(array.getJSONObject(i));
					if (history != null) {
						list.add(history);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
