/*
 * Builds game result records from JSON replies. Each object yields period data parsed from the
 * object itself, plus optional winner and own-order parts, and an array yields a list of these
 * records.
 */
package com.app.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameResult implements Serializable{

	public WinnerInfo winner;
	public OrderInfo myOrder;
	public Period gameInfo;
	public String title;
	public static GameResult fromJson(JSONObject json){
		GameResult result=null;
		if(json!=null){
			result=new GameResult();
			JSONObject winnerJson=json.optJSONObject("winner");
			JSONObject myData=json.optJSONObject("my");
			result.gameInfo=Period.parse(json);
			// A missing "winner" or "my" key gives a null winner or myOrder, since both parsers
			// return null for null input; title is left null.
			result.winner=WinnerInfo.fromJson(winnerJson);
			result.myOrder=OrderInfo.fromJson(myData);
		}
		return result;
	}
	
	public static List fromJsonArray(JSONArray json){
		List<GameResult> reult=new ArrayList<GameResult>();
		
		if(json!=null){
			try {
				// getJSONObject throws on a non-object element, which ends the loop early: [obj,
				// 5, obj] yields a list holding only the first result.
				for(int i=0;i<json.length();i++){
					GameResult info=fromJson(json.getJSONObject(i));
					if(info!=null){
						reult.add(info);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return reult;
	}
}
