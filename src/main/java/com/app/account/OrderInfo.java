/*
 * Parses one order's JSON object into fields; a null object gives null.
 */
package com.app.account;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInfo implements Serializable {
	public String[] numbers;
	public long orderId;
	public int numCount;
	public int orderStatus;
	/** Read by ShowListLoadTask.checkUnread; no reply key fills it, so it stays 0. */
	public int winCount;
	
	public static OrderInfo fromJson(JSONObject json){
		OrderInfo info=null;
		if(json!=null){
			long orderid=json.optLong("order_id");
			int numcount=json.optInt("num_count");
			int order_status=json.optInt("order_status");
			// Missing numeric keys read as 0, and a missing "numbers" array leaves numbers null.
			// For example, {"order_id":42,"numbers":[7,8]} gives orderId 42, numbers ["7","8"] and
			// numCount 0.
			JSONArray numbers=json.optJSONArray("numbers");
			info=new OrderInfo();
			if(numbers!=null){
				String[] numberArray=new String[numbers.length()];
				for(int j=0;j<numberArray.length;j++){
					numberArray[j]=numbers.optString(j);
				}
				info.numbers=numberArray;
			}
			info.numCount=numcount;
			info.orderId=orderid;
			info.orderStatus=order_status;
		}
		return info;
	}
}
