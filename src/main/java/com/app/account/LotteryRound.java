/*
 * Turns one round's JSON into a serializable record, handing the cal and winner sub-objects to
 * their own parsers.
 */
package com.app.account;

import java.io.Serializable;

import org.json.JSONObject;

public class LotteryRound implements Serializable{
	public int term;
	public String activityId;
	public CalcInfo calendar;
	public String name;
	public String luckyNumber;
	public String revealTime;
	public WinnerInfo winner;
	
	public static LotteryRound parse(JSONObject body){
		LotteryRound info = null;
		if(body != null ){
			try {
				info = new LotteryRound();
				// Every field uses an opt getter, so absent keys give 0 or empty strings; a null
				// body, or an exception thrown while filling the fields, makes the result null.
				info.term = body.optInt("term");
				info.calendar = CalcInfo.parse(body.optJSONObject("cal"));
				info.name = body.optString("name");
				info.activityId = body.optString("activity_id");
				info.luckyNumber = body.optString("lucky_number");
				info.revealTime = body.optString("reveal_time");
				info.winner = WinnerInfo.fromJson(body.optJSONObject("winner"));
			} catch (Exception e) {
				e.printStackTrace();
				info = null;
			}
		}
		
		return info;
	}
}
