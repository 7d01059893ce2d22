/*
 * Builds a shipping record of carrier name and tracking number from a JSON object; both keys are
 * required, so a null object or a missing key yields null rather than a partly filled record.
 */
package com.app.account;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressInfo {
    public String express;
    public String expressNum;

    public static ExpressInfo parse(JSONObject jsonobject) {
        ExpressInfo expressinfo;
        if(jsonobject != null)
            try {
                expressinfo = new ExpressInfo();
                expressinfo.express = jsonobject.getString("express");
                expressinfo.expressNum = jsonobject.getString("express_num");
            }
            catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                return null;
            }
        else
            expressinfo = null;
        return expressinfo;
    }
}
