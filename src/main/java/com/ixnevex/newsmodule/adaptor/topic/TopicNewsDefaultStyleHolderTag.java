/*
 * Binds a topic news row in its default style. After the base class fills the shared fields, the
 * type label is set to the topic label unless a special custom mark applies. The description and
 * title line count then follow the topic list style from server config, and the comment label is
 * always hidden.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class TopicNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {


    public TopicNewsDefaultStyleHolderTag(View rootView) {
        super(rootView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void setBaseNewsItemData(ViewGroup rootView, ArticleItem item, boolean defaultitem, boolean falsethumb) {
        super.setBaseNewsItemData(rootView, item, defaultitem, falsethumb);
        // Without a special custom mark, the label gets topic text, border and a raw ARGB text
        // color before generateNewsTypeBg runs.
        if (!setSpecialCustomMark(item, newsTypeLabel)) {
            newsTypeLabel.setText(R.string.newstype_label_topic);
            newsTypeLabel.setVisibility(View.VISIBLE);
            newsTypeLabel.setBackgroundResource(R.drawable.newsitem_biankuang_zhuanti);
            newsTypeLabel.setTextColor(-39372);
            generateNewsTypeBg(newsTypeLabel);
        }
        //根据配置的列表样式设置显示
        if ("2".equals(getNewsTypeListStyle(rootView.getContext()))) {
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }
        // Hidden on every bind after the base class has run, so topic rows never show the comment
        // label.
        newsCommentLabel.setVisibility(View.GONE);
        setFuckStyleLabel(item);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_special();
    }
}
