/*
 * Base holder for news rows: it looks up the shared title, summary, label, comment, date and image
 * views once and fills them from an ArticleItem. setBaseNewsItemData sets the text and image and
 * hides the date. setFuckStyleLabel, called after it, shows the comment count and date according
 * to the item's show switches. generateNewsTypeBg draws an outline around a type label, and
 * subclasses supply getNewsTypeListStyle.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public abstract class NewsListViewBaseStyleHolder extends BaseViewHolder {
    protected View contentView;
    protected TextView newsTitile;
    protected TextView newsDescription;
    protected TextView newsTypeLabel;
    protected View newsTypeCommentNum;
    protected TextView newsCommentLabel;
    protected TextView fuckStylePublishDate;
    protected View imgLayout;
    protected ImageView newsImage;

    public NewsListViewBaseStyleHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.contentView);
        newsTitile = itemView.findViewById(R.id.newsTitile);
        newsDescription = itemView.findViewById(R.id.newsDescription);
        newsTypeLabel = itemView.findViewById(R.id.newsTypeLabel);
        newsTypeCommentNum = itemView.findViewById(R.id.newsTypeCommentNum);
        newsCommentLabel = itemView.findViewById(R.id.newsCommentLabel);
        fuckStylePublishDate = itemView.findViewById(R.id.fuckStylePublishDate);
        imgLayout = itemView.findViewById(R.id.imgLayout);
        newsImage = itemView.findViewById(R.id.newsImage);
    }

    public abstract String getNewsTypeListStyle(Context context);

    /**
     * defaultitem keeps the image area visible when there is no logo; falsethumb hides it
     * regardless.
     */
    public void setBaseNewsItemData(ViewGroup rootView, ArticleItem item, boolean defaultitem, boolean falsethumb) {
        newsTitile.setText(item.getTitle());
        newsDescription.setText(item.getSummary());
        boolean hasImage = !TextUtils.isEmpty(item.getLogo());
        // For example: falsethumb true hides the area; no logo with defaultitem false hides it; no
        // logo with defaultitem true shows the area and still calls GlideUtils.
        if (falsethumb || (!hasImage && !defaultitem)) {
            imgLayout.setVisibility(View.GONE);
        } else {
            imgLayout.setVisibility(View.VISIBLE);
            GlideUtils.loadUrl(item.getLogo(), newsImage, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
        // Reset on every bind so a recycled row does not keep a date shown for an earlier item;
        // setFuckStyleLabel only ever makes this view visible.
        fuckStylePublishDate.setVisibility(View.GONE);
    }

    protected void generateNewsTypeBg(TextView label) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(label.getResources().getDimension(R.dimen.news_label_radius));
        // The stroke is at least 1 pixel even if the dimension rounds to 0, and it uses the
        // label's current text color, so set that color before calling this.
        drawable.setStroke(Math.max(1, label.getResources().getDimensionPixelSize(R.dimen.news_label_stroke)), label.getCurrentTextColor());
        label.setBackground(drawable);
    }

    protected void setFuckStyleLabel(ArticleItem item) {
        // Comments show only when switches exist, comments are allowed, and isComment is "1". The
        // count text is set either way.
        boolean showComment = item.mShowSwitch != null && item.mShowSwitch.allowShowComment && "1".equals(item.getIsComment());
        newsCommentLabel.setText(item.getCommentCount() + newsCommentLabel.getResources().getString(R.string.comment_one));
        newsCommentLabel.setVisibility(showComment ? View.VISIBLE : View.GONE);
        if (item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate && !TextUtils.isEmpty(item.getPublishdate_format())) {
            fuckStylePublishDate.setText(item.getPublishdate_format());
            fuckStylePublishDate.setVisibility(View.VISIBLE);
        }
    }
}
