/*
 * Lets this holder act as a CMS style tag and item handler, taking its view through
 * BaseCMSStyleTag and receiving ArticleItem data through setCMSStyleItemData.
 */
package com.ixnevex.newsmodule.adaptor.topic

import android.view.View

import com.ixnevex.model.news.ArticleItem
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle

class TopicHorionalPullMoreHolder(view: View?) : BaseCMSStyleTag(view), CMSStyleItemHandle {
    override fun getView() {

    }


    override fun setCMSStyleItemData(articleItem: ArticleItem?) {

    }
}
