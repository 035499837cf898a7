/*
 * Wraps one parsed ArticleItem as a row of the search result list.
 */
package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.ArticleItem;

public class SearchNewsItem {
    public ArticleItem articleItem;

    public SearchNewsItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }
}
