/*
 * Converts delivery addresses between JSON and objects: parse and parseList read them, while
 * toJsonArray and toString write them through the private toJson. name and phone are required on
 * read, and the other fields default to empty strings, so parseList drops entries that lack either
 * one.
 */
package com.app.account;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverAddress {
    public String addressDetail;
    public String area;
    public int defaultIndex;
    public String email;
    public String name;
    public String phone;

    /**
     * -1 is the starting value, and no method here reads or writes defaultIndex.
     */
    public ReceiverAddress() {this.defaultIndex = -1;}

    public static ReceiverAddress parse(JSONObject jsonobject) {
            if(jsonobject != null)
                try {
                    ReceiverAddress receiveraddress = new ReceiverAddress();

                    receiveraddress.addressDetail = jsonobject.optString("address_detail");
                    receiveraddress.area = jsonobject.optString("area");
                    receiveraddress.email = jsonobject.optString("email");
                    // getString throws when name or phone is missing, and the catch then returns
                    // null instead of a partial address.
                    receiveraddress.name = jsonobject.getString("name");
                    receiveraddress.phone = jsonobject.getString("phone");

                    return receiveraddress;

                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            else
            return null;
    }

    public static String toJsonArray(List list) {
        // A null list gives null, while an empty list gives "[]".
        if(list == null) {
            return null;
        } else {
            JSONArray jsonarray = new JSONArray();
                for(Iterator iterator = list.iterator(); iterator.hasNext();) {
                    ReceiverAddress receiveraddress = (ReceiverAddress)iterator.next();
                    jsonarray.put(receiveraddress.toJson());
                }

            return jsonarray.toString();
        }
    }

    public static List parseList(String s) {
        ArrayList arraylist;
        int i;

        arraylist = new ArrayList();
        // Null or empty input returns an empty list.
        if(TextUtils.isEmpty(s))
            return arraylist;

        try {
            JSONArray jsonarray = new JSONArray(s);
            i=0;

            while(i<jsonarray.length()) {
                ReceiverAddress receiveraddress = parse(jsonarray.getJSONObject(i));
                if(receiveraddress != null){
                    arraylist.add(receiveraddress);
                }
                i++;
            }
        }catch (JSONException e) {
            // Invalid JSON or a non-object element ends the loop and returns the addresses
            // collected so far.
            e.printStackTrace();
            return arraylist;
        }
        return arraylist;
    }

    private JSONObject toJson()
    {
        JSONObject jsonobject;
        try
        {
            jsonobject = new JSONObject();
            // JSONObject.put with a null value removes the key, so fields that were never set are
            // left out of the output.
            jsonobject.put("address_detail", addressDetail);
            jsonobject.put("area", area);
            jsonobject.put("email", email);
            jsonobject.put("name", name);
            jsonobject.put("phone", phone);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            jsonobject = null;
        }
        return jsonobject;
    }

    @Override
    public String toString()
    {
        JSONObject jsonobject = toJson();
        // Returns null only when toJson failed.
        if (jsonobject != null)
            return jsonobject.toString();
        return null;
    }
}
