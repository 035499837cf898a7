/*
 * Binds a link news row. The base class fills the shared fields, then the type label is chosen and
 * newsTypeCommentNum's layout rules are reset. The row then takes one of three layouts, picked by
 * the link list style from server config. Styles "1" and "2" only switch the description and title
 * line count. Any other value hides the image, shows the publish date in fuckStylePublishDate,
 * places newsTypeCommentNum below txtLayout and uses a different top padding.
 */
package com.ixnevex.newsmodule.adaptor.link;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class LinkNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {

    public LinkNewsDefaultStyleHolderTag(View itemView) {
        super(itemView);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup rootView, ArticleItem item, boolean defaultitem, boolean falsethumb) {
        super.setBaseNewsItemData(rootView, item, defaultitem, falsethumb);

        // Despite its name, this value becomes the content view's left and right padding, read
        // from the left-right margin dimension.
        int imgTopMargin = rootView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        int topMargin = rootView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb);
        // Keeps the original top-bottom margin, so bottom padding stays at this value even when
        // the fallback style replaces topMargin.
        int Default_TopMargin = topMargin;
        boolean hasPlaceholderOfCMS = false;
        // The custom list tag is used only when it is non-empty and differs from the default_tag
        // string. An item whose tag equals that default text falls through to the type check.
        if ((item.getCustomColumns() != null) &&
                (item.getCustomColumns().getListTag() != null) &&
                (!TextUtils.isEmpty(item.getCustomColumns().getListTag())) &&
                (!item.getCustomColumns().getListTag().equals(newsTypeLabel.getResources().getString(R.string.default_tag)))) {
            setSpecialCustomMark(item, newsTypeLabel);
        } else if (item.getType() == NewsType.INTERACT) {
            newsTypeLabel.setText(R.string.newstype_label_interact);
            newsTypeLabel.setVisibility(View.VISIBLE);
            generateNewsTypeBg(newsTypeLabel);
        } else {
            newsTypeLabel.setVisibility(View.GONE);
        }

        // The BELOW rule and fixed height are reset on every bind before the style is applied.
        // Otherwise a reused view would keep the fallback style's BELOW rule and wrap_content
        // height.
        RelativeLayout.LayoutParams lppublishdate = (RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams();
        lppublishdate.removeRule(RelativeLayout.BELOW);
        lppublishdate.height = rootView.getContext().getResources().getDimensionPixelSize(R.dimen.item_newsadaptor_imgheight);
        //根据配置的列表样式设置显示
        if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else if ("1".equals(getNewsTypeListStyle(contentView.getContext()))) {
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        } else {
            imgLayout.setVisibility(View.GONE);
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
            topMargin = rootView.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_margintb_4newinfo);
            lppublishdate.addRule(RelativeLayout.BELOW, R.id.txtLayout);
            lppublishdate.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // This is the only place the flag is set, so setFuckStyleLabel is skipped just for
            // this style.
            hasPlaceholderOfCMS = true;

            fuckStylePublishDate.setVisibility(View.VISIBLE);
            fuckStylePublishDate.setText(item.getPublishdate_format());
        }
        newsTypeCommentNum.setLayoutParams(lppublishdate);
        // Padding is left and right imgTopMargin, top topMargin, and bottom always the default
        // top-bottom margin.
        contentView.setPadding(imgTopMargin, topMargin, imgTopMargin, Default_TopMargin);
        if (!hasPlaceholderOfCMS) {
            setFuckStyleLabel(item);
        }
    }

    @Override
    public String getNewsTypeListStyle(Context conetnxt) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(conetnxt).getContent_list_link();
    }
}
