/*
 * Extends the article list parsing so the parsed article list is also available under its own
 * field, and reads catid and community_media_type from the parsed data.
 */
package com.lanmelor.model.listitem;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListDataWithAdv;

import org.json.JSONObject;

import java.util.List;

public class LanmeLorListDataReciver extends ArticleListDataWithAdv {
    public List<ArticleItem> lanmeLorListItemList;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // This is the same list object, not a copy, so it is only assigned after super.parse has
        // filled articleList.
        lanmeLorListItemList = articleList;
    }

    /**
     * optString gives an empty string when the key is missing.
     */
    public String getCatid() {
        return data().optString("catid");
    }

    public String getCommunity_media_type() {
        return data().optString("community_media_type");
    }
}
