/*
 * Receiver record that moves between JSON and fields: parse and fromJson read it, while toJson and
 * toString write the same keys back. shipping_type decides which fields are used. Type 0 carries
 * name, phone, address and an area chain stored under addr_code, as a string that itself holds a
 * JSON array; any other type carries only number. Most parse failures are printed and yield null
 * instead of an exception.
 */
package com.lorsalin.shop.address;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverInfo {

    public long id;//收货信息ID id
    public int defaultFlag;//1为默认使用的地址

    public int shippingType;//0时使用姓名、电话和地址，否则使用号码

    public String name;//姓名
    public String phone;//手机号
    public String address;//地址

    /**
     * AddressArea entries read from addr_code. The list starts empty, so getAreaText and toJson
     * work on a new record.
     */
    public List areas = new ArrayList();

    public String number;//号码


    /**
     * Returns null for null, empty or malformed text.
     */
    public static ReceiverInfo parse(String json) {
        ReceiverInfo info = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                info = fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public static ReceiverInfo fromJson(JSONObject jsonObject) {
        ReceiverInfo info = null;
        try {
            if (jsonObject != null) {
                info = new ReceiverInfo();
                info.id = jsonObject.optLong("id");
                info.defaultFlag = jsonObject.optInt("default");

                info.shippingType = jsonObject.optInt("shipping_type");

                if (info.shippingType == 0) {
                    // getString throws when a key is missing, and the outer catch then turns the
                    // whole record into null.
                    info.name = jsonObject.getString("name");
                    info.phone = jsonObject.getString("phone");
                    info.address = jsonObject.getString("address");

                    // Errors inside addr_code are caught here, so the record survives with the
                    // areas read before the error.
                    String areaString = jsonObject.optString("addr_code");
                    if (!TextUtils.isEmpty(areaString)) {
                        try {
                            JSONArray array = new JSONArray(areaString);
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    AddressArea area = new AddressArea();
                                    JSONObject areaObject = array.getJSONObject(i);
                                    area.id = areaObject.optLong("id");
                                    area.name = areaObject.optString("name");

                                    info.areas.add(area);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For other types, a missing number likewise makes the record null.
                    info.number = jsonObject.getString("number");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Adds one entry per element, in order. An element that fromJson rejects adds null, and an
     * element that is not an object stops the loop while keeping earlier entries.
     */
    public static List fromJsonArray(JSONArray array) {
        List infos = new ArrayList();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    ReceiverInfo info = fromJson(array.getJSONObject(i));
                    infos.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infos;
    }

    /**
     * Joins area names, each followed by a space. For example, areas "A" and "B" give "A B ", and
     * no areas give an empty string.
     */
    public String getAreaText() {
        StringBuilder builder = new StringBuilder();
        for (AddressArea area : (List<AddressArea>) areas) {
            builder.append(area.name).append(" ");
        }
        return builder.toString();
    }

    /**
     * Only a flag of exactly 1 counts as default.
     */
    public boolean isDefault() {
        return defaultFlag == 1;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // An id of 0, which is what optLong gives when the key is absent, is left out of the
            // output.
            if (id != 0) {
                object.put("id", id);
            }
            object.put("default", defaultFlag);
            object.put("shipping_type", shippingType);
            if (shippingType == 0) {
                object.put("name", name);
                object.put("phone", phone);
                object.put("address", address);

                JSONArray array = new JSONArray();
                for (AddressArea area : (List<AddressArea>) areas) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", area.id);
                    jsonObject.put("name", area.name);
                    array.put(jsonObject);
                }
                // Written as a string, matching how fromJson reads addr_code.
                object.put("addr_code", array.toString());
            } else {
                object.put("number", number);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        JSONObject object = toJson();
        return object.toString();
    }
}
