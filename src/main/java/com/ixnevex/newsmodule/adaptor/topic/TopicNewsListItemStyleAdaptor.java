/*
 * List adaptor for topic news items. It picks a layout per item type and binds each row through a
 * TopicNewsViewHolder cached in the row's tag. Binding takes the first matching path: a catalog
 * style above zero uses extra style 3. A nonzero CMS custom style uses the CMS field container. A
 * list-special setting of "4" or "5" uses the horizontal topic holder. Anything else uses the
 * default topic style. ViewStubs are inflated on first use and replaced by the inflated view, so
 * later binds reuse it.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class TopicNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    public TopicNewsListItemStyleAdaptor() {
    }

    public TopicNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public TopicNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_topic_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem item) {
        // TOPIC and any unlisted type use the topic collection layout. Only 10086 and 1001011
        // defer to the base class.
        switch (item.getType()) {
            case NewsType.TOPIC: {
                return R.layout.aappfactory_itemliststyle_topic_collection;
            }//专题
            case 10086:
            case 1001011: {
                return super.getLayoutResID(item);
            }
            default: {
                return R.layout.aappfactory_itemliststyle_topic_collection;
            }
        }
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup rootView, ArticleItem item, int position) {
        // The holder is created on the first bind of a row view and reused from its tag
        // afterwards.
        TopicNewsViewHolder viewHolder = (TopicNewsViewHolder) rootView.getTag();
        if (viewHolder == null) {
            viewHolder = new TopicNewsViewHolder(rootView);
            rootView.setTag(viewHolder);
        }
        setViewHolderData(rootView, viewHolder, item);
    }

    public void setViewHolderData(View parentRoot, TopicNewsViewHolder viewHolder, ArticleItem item) {
        //隐藏自定义CMS格式容器
        viewHolder.cmsFieldStyleHolder.hide();
        // With no catalog item the style stays 0, so the extra style 3 path is skipped.
        int listStyleType = 0;
        if (catalogItem != null) {
            listStyleType = catalogItem.getCatalogStyle();
        }
        if (listStyleType > 0) {
            //栏目配置了样式时使用扩展样式3展示
            viewHolder.extraTopicStyle.setVisibility(View.VISIBLE);
            viewHolder.defaultTopicStyle.setVisibility(View.GONE);
            viewHolder.hideExtraStyleAllChildView();
            //ViewStub布局
            if (viewHolder.extraStyleHolder.extraTopicStyleLayout3 instanceof ViewStub) {
                viewHolder.extraStyleHolder.extraTopicStyleLayout3 = ((ViewStub) viewHolder.extraStyleHolder.extraTopicStyleLayout3).inflate();
                viewHolder.extraStyleHolder.initExtraTopicStyle3Holder();
            }
            setExtraStyleNewsItemData((ViewGroup) viewHolder.extraStyleHolder.extraTopicStyleLayout3, viewHolder.extraStyleHolder.extraTopicStyle3Holder, item);
        } else if (item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0) {
            viewHolder.hideDefaultStyleAllChildView();
            viewHolder.extraTopicStyle.setVisibility(View.GONE);
            viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(item);
        } else if ("4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_special())) {
            viewHolder.hideDefaultStyleAllChildView();
            viewHolder.extraTopicStyle.setVisibility(View.VISIBLE);
            viewHolder.extraStyleHolder.initHorzionalStyle();
            // Set before setData, because setData copies catalogItem into the horizontal adapter.
            viewHolder.extraStyleHolder.topicNewsHorizonalStyleHolder.catalogItem = this.catalogItem;
            viewHolder.extraStyleHolder.topicNewsHorizonalStyleHolder.setData(item);
        } else if ("5".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_special())) {
            viewHolder.hideDefaultStyleAllChildView();
            viewHolder.extraTopicStyle.setVisibility(View.VISIBLE);
            viewHolder.extraStyleHolder.initHorzionalStyle();
            viewHolder.extraStyleHolder.topicNewsHorizonalStyleHolder.catalogItem = this.catalogItem;
            viewHolder.extraStyleHolder.topicNewsHorizonalStyleHolder.setData(item);
        } else {
            // The fallback shows the default topic container. Its stub is inflated and its holder
            // created on first use.
            viewHolder.extraTopicStyle.setVisibility(View.GONE);
            viewHolder.defaultTopicStyle.setVisibility(View.VISIBLE);
            viewHolder.hideDefaultStyleAllChildView();

            //ViewStub布局
            if (viewHolder.baseTopicStyleLayout instanceof ViewStub) {
                viewHolder.baseTopicStyleLayout = ((ViewStub) viewHolder.baseTopicStyleLayout).inflate();
                viewHolder.initDefaultStyleHolder();
            }
            setBaseNewsItemData((ViewGroup) viewHolder.baseTopicStyleLayout, viewHolder.defaultStyleHolder, item);
        }
    }
}
