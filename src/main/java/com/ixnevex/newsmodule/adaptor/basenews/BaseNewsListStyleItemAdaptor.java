/*
 * Base for news list styles: a subclass supplies a layout and binds an item into a root view. The
 * shared helpers make the root visible before delegating the binding to a holder.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

public abstract class BaseNewsListStyleItemAdaptor {
    protected Context mContext;
    protected CatalogItem catalogItem;

    public BaseNewsListStyleItemAdaptor() {
    }

    public BaseNewsListStyleItemAdaptor(Context context) {
        this.mContext = context;
    }

    public BaseNewsListStyleItemAdaptor(Context context, CatalogItem catalogItem) {
        this.mContext = context;
        this.catalogItem = catalogItem;
    }

    public abstract int getLayoutResID();

    /**
     * By default this ignores the item and returns the fixed layout; override it to choose a
     * layout per item.
     */
    public int getLayoutResID(ArticleItem item) {
        return getLayoutResID();
    }

    protected abstract void setNewsTypeViewHolderData(ViewGroup rootView, ArticleItem item, int position);

    public void setBaseNewsItemData(ViewGroup rootView, NewsListViewBaseStyleHolder holder, ArticleItem item) {
        rootView.setVisibility(View.VISIBLE);
        // Passes defaultitem true and falsethumb false, so the holder always shows the image area,
        // even when the item has no logo.
        holder.setBaseNewsItemData(rootView, item, true, false);
    }

    public void setExtraStyleNewsItemData(ViewGroup rootView, ExtraStyle3Holder holder, ArticleItem item) {
        rootView.setVisibility(View.VISIBLE);
        holder.setData(item);
    }
}
