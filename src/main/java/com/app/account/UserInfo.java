/*
 * Holds a user's profile and token and converts it to and from JSON. fromJsonString and fromJson
 * parse the text or object form. toString writes the same keys back, so its output can be parsed
 * again with fromJsonString.
 */
package com.app.account;

import android.text.TextUtils;

import com.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable{
	public String nickName;
	public String avatarId;
	public String avatarFile;
	public String country;
	public String phone;
	public String email;
	public String userId;
	public String levelName;
	public int level;
	public String levelIcon;
	public String inviterId;
	public double balance;
	private String token;

    public static UserInfo fromJsonString(String jsonString) {
        UserInfo info = null;
        // Empty or null input and malformed JSON both give null; parse errors are only printed.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                info = fromJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

	public static UserInfo fromJson(JSONObject json) {
		UserInfo result = null;
		try {
			if (json != null) {
				result = new UserInfo();
				result.nickName = json.optString("nick_name");
				// phone is the one required key. getString throws when it is missing, and the
				// catch below turns that into a null result. Other missing strings become empty,
				// and a missing level becomes 0.
				result.phone = json.getString("phone");
				result.avatarId = json.optString("avatar_id");
				result.avatarFile = json.optString("avatar_file");
				// The fraction is dropped, so 12.9 becomes 12.0. A missing balance gives 0.
				result.balance = Math.floor(json.optDouble("balance", 0));
				result.country = json.optString("country");
				result.email = json.optString("email");
				result.userId = json.optString("id");
				result.token = json.optString("token");
				result.inviterId = json.optString("inviter_id");
				result.levelName =json.optString("level_name");
				result.level= json.optInt("level");
				result.levelIcon = json.optString("level_icon");
			}
		} catch (Exception e) {
			Logger.error("UserInfo", e);
			result = null;
		}
		return result;
	}
	public String getToken() {
		return token;
	}
	/**
	 * Returns JSON, not a readable description. put drops keys whose value is null, and a
	 * JSONException leaves the result null.
	 */
	public String toString(){
		String result=null;
		JSONObject json=new JSONObject();
		try {
			json.put("nick_name", nickName);
			json.put("avatar_id", avatarId);
			json.put("avatar_file", avatarFile);
			json.put("balance", balance);
			json.put("phone", phone);
			json.put("email", email);
			json.put("country", country);
			json.put("id", userId);
			json.put("token", token);
			json.put("inviter_id", inviterId);
			json.put("level_name", levelName);
			json.put("level", level);
			json.put("level_icon", levelIcon);
			result=json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
