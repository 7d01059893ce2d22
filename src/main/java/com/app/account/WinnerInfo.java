/*
 * Parses winner entries from JSON, turning one object into a record or an array into a list.
 */
package com.app.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinnerInfo implements Serializable{
	public String userId;
    public String nickName;
    public String time;
    public List numbers;
    public String address;
    public String avatar;
    public String ip;
    public int numCount=0;
    public long orderId;
    public String extra;
    
    public static List fromJsonArray(JSONArray json){
    	List winner= new ArrayList();
    	if(json!=null){
    		int length=json.length();
    		for(int i=0;i<length;i++){
    			// optJSONObject gives null for a non-object element, and fromJson then returns
    			// null, which is still added. So [obj, 5] gives [winner, null], and the list
    			// length always matches the array.
    			WinnerInfo info=fromJson(json.optJSONObject(i));
    			winner.add(info);
    		}
    	}
    	return winner;
    }
    
    public static WinnerInfo fromJson(JSONObject json){
    	if(json==null){
    		return null;
    	}
    	WinnerInfo winner= new WinnerInfo();
    	winner.userId=json.optString("uid");
    	winner.time=json.optString("time");
    	// numbers is always a list, empty when the key is missing. Absent string keys become
    	// empty, absent numbers become 0, and extra is never filled here.
    	winner.numbers= new ArrayList();
    	winner.numCount=json.optInt("num_count");
    	JSONArray jnumbers=json.optJSONArray("numbers");
    	if(jnumbers!=null){
    		for(int j=0;j<jnumbers.length();j++){
    			winner.numbers.add(jnumbers.optString(j));
    		}
    	}
    	winner.address= json.optString("addr");
    	winner.avatar=json.optString("avatar");
    	winner.ip=json.optString("ip");
    	winner.nickName=json.optString("nick_name");
    	winner.orderId=json.optLong("order_id");
    	
    	return winner;
    }
}
