/*
 * Binds an image-text news row. The base class fills the shared fields first. This class then
 * picks the type label, and sets the description's visibility and the title's line count from a
 * server config value. Its override of getNewsTypeListStyle makes that check read the image-text
 * list setting.
 */
package com.ixnevex.newsmodule.adaptor.imgtxt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 图文类型新闻条目默认样式
 */
public class ImageTxtListViewDefaultStyleHolder extends NewsListViewBaseStyleHolder {


    public ImageTxtListViewDefaultStyleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup rootView, ArticleItem item, boolean defaultitem, boolean falsethumb) {
        super.setBaseNewsItemData(rootView, item, defaultitem, falsethumb);
        // When setSpecialCustomMark returns false, INTERACT items get the interact label and
        // background, and all other types hide the label.
        if (!setSpecialCustomMark(item, newsTypeLabel)) {
            if (item.getType() == NewsType.INTERACT) {
                newsTypeLabel.setText(R.string.newstype_label_interact);
                newsTypeLabel.setVisibility(View.VISIBLE);
                generateNewsTypeBg(newsTypeLabel);
            } else {
                newsTypeLabel.setVisibility(View.GONE);
            }
        }

        //根据配置的列表样式设置显示
        if ("2".equals(getNewsTypeListStyle(rootView.getContext()))) {
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }
        setFuckStyleLabel(item);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_img_text();
    }

}
