/*
 * Two-step binding: getView looks up the views, then setCMSStyleItemData fills them.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import com.ixnevex.model.news.ArticleItem;

public interface CMSStyleItemHandle {
    void getView();

    void setCMSStyleItemData(ArticleItem item);
}
