/*
 * Base parse for server replies: stores the raw JSON and its state flag.
 */
package com.ixnevex.model.news;

import org.json.JSONObject;

public class BaseMessageReciver {
    public boolean state;
    public JSONObject orginData;

    public void parse(JSONObject json) {
        orginData = json;
        state = json.optBoolean("state", false);
    }

    protected JSONObject data() {
        JSONObject data = orginData == null ? null : orginData.optJSONObject("data");
        // Never returns null: a missing reply or data object gives an empty JSONObject, so
        // subclass opt lookups fall back to their defaults.
        return data == null ? new JSONObject() : data;
    }
}
