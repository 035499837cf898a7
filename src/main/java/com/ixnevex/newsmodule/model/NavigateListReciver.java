/*
 * Parses a navigation response into a list of CatalogItem taken from data.meta.
 */
package com.ixnevex.newsmodule.model;

import com.alibaba.fastjson.JSON;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NavigateListReciver extends BaseMessageReciver {
    public List<CatalogItem> catalogs;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // Reads meta from data() after super.parse. If meta is missing, catalogs is left as it
        // was, which is null on a new receiver.
        JSONArray meta = data().optJSONArray("meta");
        if (meta != null) {
            catalogs = new ArrayList<>(JSON.parseArray(meta.toString(), CatalogItem.class));
        }
    }
}
