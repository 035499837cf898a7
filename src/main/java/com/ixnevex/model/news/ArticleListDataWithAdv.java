/*
 * Extends the article-list parse with a has-more paging flag and a list of ComponentItem entries
 * read from data.components.
 */
package com.ixnevex.model.news;

import com.ixnevex.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ArticleListDataWithAdv extends ArticleListData {
    public boolean more;
    public List<ComponentItem> componentItems = new ArrayList<>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        JSONObject paging = data().optJSONObject("paging");
        // optInt yields 0 for a missing key. currentPage 2 with lastPage 5 gives true, 5 with 5
        // gives false, and a missing paging object gives false.
        more = paging != null && paging.optInt("currentPage") < paging.optInt("lastPage");
        // Reset on each parse, like articleList; entries that are not objects are skipped.
        componentItems = new ArrayList<>();
        JSONArray components = data().optJSONArray("components");
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject component = components.optJSONObject(i);
            if (component != null) {
                ComponentItem item = new ComponentItem();
                item.parse(component);
                componentItems.add(item);
            }
        }
    }
}
