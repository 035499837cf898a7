/*
 * Shows or hides a container and binds an article into it through a CMSFieldBigImgTag that is
 * created on first use.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

import com.ixnevex.model.news.ArticleItem;

public class CMSFieldStyleHolder {
    private final View container;
    private CMSFieldBigImgTag bigImgTag;

    public CMSFieldStyleHolder(View container) {
        this.container = container;
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void setCMSFieldStyle(ArticleItem item) {
        container.setVisibility(View.VISIBLE);
        // The tag is created and its views looked up only once, then reused for every later item.
        if (bigImgTag == null) {
            bigImgTag = new CMSFieldBigImgTag(container);
            bigImgTag.getView();
        }
        bigImgTag.setCMSStyleItemData(item);
    }
}
