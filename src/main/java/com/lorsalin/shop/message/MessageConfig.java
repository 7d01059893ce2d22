/*
 * Describes a scheduled message: its type, period, date range and time, a list of MessageItem
 * choices, an id and the last time it was shown. parse and parseList build it from JSON, and
 * toJson writes back the same keys that parse reads, so toString yields text that parse accepts.
 */
package com.lorsalin.shop.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConfig {

	public int type;
	public long period;
	public String startDate;
	public String endDate;

	public String time;

	public int id;

	public List optionalItems;

	public long lastShow;

	/**
	 * Every key except id and last_show is required, in the config and in each optional item; one
	 * missing key makes the whole config null.
	 */
	public static MessageConfig parse(JSONObject object) {
		if (object != null) {
			try {
				MessageConfig config = new MessageConfig();

				config.type = object.getInt("type");
				config.period = object.getLong("period");
				config.startDate = object.getString("start_date");
				config.endDate = object.getString("end_date");
				config.time = object.getString("time");

				config.optionalItems = new ArrayList();
				JSONArray array = object.getJSONArray("optional");
				for (int i = 0; i < array.length(); i++) {
					JSONObject currentObject = array.getJSONObject(i);
					MessageItem item = new MessageItem();
					item.title = currentObject.getString("title");
					item.content = currentObject.getString("content");
					item.command = currentObject.getString("command");

					config.optionalItems.add(item);
				}

				// Without an id the default is this new object's hashCode, which differs from one
				// parse to the next; once toJson has written it out, later parses keep that value.
				config.id = object.optInt("id", config.hashCode());
				// A missing last_show reads as 0.
				config.lastShow = object.optLong("last_show");

				return config;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static List parseList(JSONArray array) {
		List list = new ArrayList();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// The try sits inside the loop, so a non-object element is skipped and later
				// elements are still read; a null array gives an empty list.
				try {
					JSONObject object = array.getJSONObject(i);
					MessageConfig config = MessageConfig.parse(object);
					if (config != null) {
						list.add(config);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public JSONObject toJson() {
		JSONObject root = new JSONObject();
		try {
			root.put("type", type);
			root.put("period", period);
			root.put("start_date", startDate);
			root.put("end_date", endDate);
			root.put("time", time);

			JSONArray optionalArray = new JSONArray();
			// optionalItems must be non-null here, which holds for every config built by parse.
			for (int i = 0; i < optionalItems.size(); i++) {
				MessageItem item = (MessageItem) optionalItems.get(i);
				JSONObject itemOb = new JSONObject();
				itemOb.put("title", item.title);
				itemOb.put("content", item.content);
				itemOb.put("command", item.command);
				optionalArray.put(itemOb);
			}

			root.put("optional", optionalArray);
			root.put("id", id);
			root.put("last_show", lastShow);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return root;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}
}
