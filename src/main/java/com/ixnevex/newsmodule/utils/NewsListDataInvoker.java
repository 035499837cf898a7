/*
 * Fetches one page of articles for a catalog and delivers the parsed result to the callback given
 * at construction. Each overload ends in the five-argument one, which sends the request through
 * NewsInvoke.invoke.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.ArticleListDataWithAdv;
import com.ixnevex.model.news.BaseMessageReciver;

public class NewsListDataInvoker extends NewsInvoke {
    /**
     * Kept raw so one callback can accept whichever receiver class is passed in. The unchecked
     * warning suppressed below comes from this.
     */
    private final DataInvokeCallBack callBack;

    public NewsListDataInvoker(DataInvokeCallBack<?> callBack) {
        this.callBack = callBack;
    }

    public void getArticleListById(String catalogId, int page, int perPage) {
        getArticleListById(catalogId, page, perPage, false, new ArticleListData());
    }

    public void getArticleListById(String catalogId, int page, int perPage, boolean withAdv) {
        // With withAdv true the body is parsed into ArticleListDataWithAdv, otherwise into
        // ArticleListData. The HTTP request is the same either way.
        getArticleListById(catalogId, page, perPage, withAdv, withAdv ? new ArticleListDataWithAdv() : new ArticleListData());
    }

    @SuppressWarnings("unchecked")
    public void getArticleListById(String catalogId, int page, int perPage, boolean withAdv, BaseMessageReciver receiver) {
        invoke(api().getArticleList(catalogId, page, perPage), receiver, callBack);
    }
}
