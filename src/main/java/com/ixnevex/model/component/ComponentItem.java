/*
 * Component description parsed from a JSON object. It keeps the source object, copies name, sname,
 * title and navigate_id, and converts style_other to StyleOther through fastjson.
 */
package com.ixnevex.model.component;

import com.alibaba.fastjson.JSON;
import com.ixnevex.reslib.enums.StyleOther;

import org.json.JSONObject;

public class ComponentItem {
    public JSONObject orginDataObject;
    public String name;
    public String sname;
    private String title;
    private String navigate_id;
    private StyleOther style_other;

    public void parse(JSONObject json) {
        orginDataObject = json;
        // optString gives an empty string for a missing key, so these fields are never null after
        // parse.
        name = json.optString("name");
        sname = json.optString("sname");
        title = json.optString("title");
        navigate_id = json.optString("navigate_id");
        JSONObject styleOther = json.optJSONObject("style_other");
        // A missing or non-object style_other leaves the field null.
        style_other = styleOther == null ? null : JSON.parseObject(styleOther.toString(), StyleOther.class);
    }

    public String getSname() { return sname; }
    public String getTitle() { return title; }
    public String getNavigate_id() { return navigate_id; }
    public StyleOther getStyle_other() { return style_other; }
}
