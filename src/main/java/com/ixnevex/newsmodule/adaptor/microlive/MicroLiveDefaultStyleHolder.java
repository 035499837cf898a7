/*
 * Default micro-live news row: fills the base fields, labels the type from the custom list tag or
 * as live, then applies the comment and date labels.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public MicroLiveDefaultStyleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup rootView, ArticleItem item, boolean defaultitem, boolean falsethumb) {
        super.setBaseNewsItemData(rootView, item, defaultitem, falsethumb);
        // Falls back to the live label when there is no custom tag. When the special tag color
        // does not apply, generateNewsTypeBg draws the outline in the label's current text color.
        if (!setSpecialCustomMark(item, newsTypeLabel)) {
            newsTypeLabel.setText(R.string.newstype_label_live);
            newsTypeLabel.setVisibility(View.VISIBLE);
            if (!setNewsTagLabelBg(newsTypeLabel, item.getType())) {
                generateNewsTypeBg(newsTypeLabel);
            }
        }
        setFuckStyleLabel(item);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        // Returns the content_list_img_text value from the server config.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_img_text();
    }
}
