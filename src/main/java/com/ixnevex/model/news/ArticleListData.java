/*
 * Turns the data.meta array of a server reply into ArticleItem objects in articleList.
 */
package com.ixnevex.model.news;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ArticleListData extends BaseMessageReciver {
    public List<ArticleItem> articleList = new ArrayList<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // Replaced on each parse so that a second call does not append to the first result. A
        // missing meta array yields an empty list, and entries that are not objects are skipped.
        articleList = new ArrayList<>();
        JSONArray meta = data().optJSONArray("meta");
        for (int i = 0; meta != null && i < meta.length(); i++) {
            JSONObject item = meta.optJSONObject(i);
            if (item != null)
                articleList.add(ArticleItem.parse(item));
        }
    }
}
