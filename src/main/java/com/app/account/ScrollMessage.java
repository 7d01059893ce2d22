/*
 * Supplies scroll messages either from a bundled asset or from a response body. Both paths end in
 * parseList, which reads each entry of a list array into an id, text and cmd.
 */
package com.app.account;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.util.StreamUtils;

public class ScrollMessage {
	public int id;
	public String text;
	public String cmd;

	
	public static List loadPreset(Context context){
		List list = null;
		try {
			// The asset must hold a JSON object whose data object contains the list array; any
			// read or parse failure leaves the result null.
			InputStream is = context.getAssets().open("preset_scroll_message");
			String jsonString = StreamUtils.readString(is);
			JSONObject obj = new JSONObject(jsonString);
			if (obj != null) {
				JSONObject body = obj.optJSONObject("data");
				if (body != null) {
					list = parseList(body);
				}
			}
		} catch(Exception e){
			// a missing or malformed preset yields null
		}
		return list;
	}
	public static List parseList(JSONObject jsonBody){
		List list = null;
		// A null body gives null, while a body without a list gives an empty list.
		if(jsonBody != null){
			list = new ArrayList();
			try {
				JSONArray msgs = jsonBody.optJSONArray("list");
				if (msgs != null) {
					int length = msgs.length();
					for (int i = 0; i < length; ++i) {
						ScrollMessage msg = new ScrollMessage();
						// A JSONException ends the loop and keeps the messages parsed so far.
						JSONObject jentry = (JSONObject)msgs.get(i);
						msg.id = jentry.optInt("id");
						msg.text = jentry.optString("text");
						msg.cmd = jentry.optString("cmd");
						list.add(msg);
					}
				}
			} catch (JSONException ex) {
			}
		}
		return list;
	}
}
