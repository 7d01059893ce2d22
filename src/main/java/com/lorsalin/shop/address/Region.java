/*
 * A node of the region tree used by the picker. parse builds one from a JSON object's id,
 * parent_id, name and full_name, and parseList maps an array to a list. children starts empty and
 * is filled by AddressListTask once that region's fetch succeeds.
 */
package com.lorsalin.shop.address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Region {
    /**
     * NONE for every instance, since the field is final and initialized here.
     */
    public final AddressLevel level = AddressLevel.NONE;
    public long id;
    public long parentId;
    public String name;
    public String fullName;
    public List children = new ArrayList();

    public static Region parse(JSONObject obj) {
        try {
            if (obj != null) {
                Region region = new Region();
                region.id = obj.getLong("id");
                region.parentId = obj.getLong("parent_id");
                region.name = obj.getString("name");
                region.fullName = obj.getString("full_name");

                // Any missing or mistyped key throws JSONException, and the method then returns
                // null.
                return region;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List parseList(JSONArray array) {
        List regions = new ArrayList();
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    // An object that fails to parse adds null to the list; an element that is not
                    // an object ends the loop, keeping the entries added so far.
                    regions.add(parse(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return regions;
    }

    public String getName() {
        return name;
    }
}
