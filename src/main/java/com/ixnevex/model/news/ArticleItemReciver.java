/*
 * Reads the single article under data.meta into articleItem after the base parse; when meta is
 * missing or not an object, articleItem keeps its previous value.
 */
package com.ixnevex.model.news;

import org.json.JSONObject;

public class ArticleItemReciver extends BaseMessageReciver {
    public ArticleItem articleItem;
    public Object otherData;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        JSONObject meta = data().optJSONObject("meta");
        if (meta != null)
            articleItem = ArticleItem.parse(meta);
    }
}
