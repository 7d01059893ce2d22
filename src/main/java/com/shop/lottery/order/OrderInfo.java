/*
 * Reads an order from JSON. order_id, activity_id, status and uid are required, and missing any of
 * them returns null. shipping and receipt_info are handed to their own parsers, while
 * shipping_type and remark default to 0 and the empty string.
 */
package com.shop.lottery.order;

import com.app.account.ExpressInfo;
import com.lorsalin.shop.address.ReceiverInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
	public String orderId;
	public int uid;
	public String activityId;
	public int status;
	public ReceiverInfo receiptInfo;
	public int shippingType;
	public ExpressInfo shipping;
	public String remark;

	
	public static OrderInfo parse(JSONObject jsonobject) {
		if (jsonobject == null)
			return null;
		
		OrderInfo orderinfo;
		try {
			orderinfo = new OrderInfo();
			orderinfo.orderId = jsonobject.getString("order_id");
			orderinfo.activityId = jsonobject.getString("activity_id");
			orderinfo.status = jsonobject.getInt("status");

			orderinfo.uid = jsonobject.getInt("uid");
			JSONObject tmp = jsonobject.optJSONObject("shipping");
			// An absent shipping object passes null, which ExpressInfo.parse turns into a null
			// shipping field.
			orderinfo.shipping = ExpressInfo.parse(tmp);

			tmp = jsonobject.optJSONObject("receipt_info");
			orderinfo.receiptInfo = ReceiverInfo.fromJson(tmp);

			orderinfo.shippingType = jsonobject.optInt("shipping_type");

			orderinfo.remark = jsonobject.optString("remark");

		} catch (JSONException e) {
			e.printStackTrace();
			orderinfo = null;
		}
		
		return orderinfo;
	}
}
