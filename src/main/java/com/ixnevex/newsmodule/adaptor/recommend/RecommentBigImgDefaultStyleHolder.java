/*
 * Binds a recommended-news row shown as one big image. It sets the pay label, then the publish
 * date and the comment or interaction count, each gated by the item's show switch. Next it sets
 * the news type label. Finally it sizes the image to a 16:9 box across the screen width and loads
 * the item's logo.
 */
package com.ixnevex.newsmodule.adaptor.recommend;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.news.PayTipsUtilsKt;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.utils.NewsTypeTitle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class RecommentBigImgDefaultStyleHolder extends BaseViewHolder {

    public RecommentBigImgDefaultStyleHolder(View rootView) {
        super(rootView);
    }

    /**
     * Field initializers run after super(rootView) returns, so these lookups use the rootView the
     * base constructor set.
     */
    TextViewX itemLable = Utility.findViewById(rootView, R.id.itemLable);
    //ImageView视图
    NetImageViewX itemIcon = Utility.findViewById(rootView, R.id.itemIcon);
    TextViewX bigimg_tiem_text = Utility.findViewById(rootView, R.id.bigimg_tiem_text);
    TextViewX bigimg_comment = Utility.findViewById(rootView, R.id.bigimg_comment);
    //新闻类型标签
    TextViewX newsTypeLabel = Utility.findViewById(rootView, R.id.newsTypeLabel);


    public void setItemViewData(ArticleItem item) {
        PayTipsUtilsKt.payTips(itemLable, itemView.getResources().getText(R.string.pay_a_pei), item, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // A null mShowSwitch turns all three flags off. The comment count also needs getIsComment
        // to equal "1".
        boolean isShowInteractionCount = item.mShowSwitch != null && item.mShowSwitch.allowShowInteractionCount;
        boolean isShowPublishDate = item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate;
        boolean isShowCommentCount = item.mShowSwitch != null && item.mShowSwitch.allowShowComment && "1".equals(item.getIsComment());

        // The date shows only when its switch is on and the formatted date is non-empty. Otherwise
        // the view is hidden.
        if (isShowPublishDate && !TextUtils.isEmpty(item.getPublishdate_format())) {
            String showInfo = item.getPublishdate_format();
            bigimg_tiem_text.setText(showInfo);
            bigimg_tiem_text.setVisibility(View.VISIBLE);
        } else {
            bigimg_tiem_text.setVisibility(View.GONE);
        }

        //评论数字
        if (!isShowInteractionCount) {
            // The text is set even when the view ends up hidden. It is the count followed by the
            // comment_one string, for example 12 plus that string.
            bigimg_comment.setText(item.getCommentCount() + getContext().getResources().getString(R.string.comment_one));
            if (isShowCommentCount) {
                bigimg_comment.setVisibility(View.VISIBLE);
            } else {
                bigimg_comment.setVisibility(View.GONE);
            }
            bigimg_comment.setBackground(null);
        } else {
            bigimg_comment.setVisibility(View.VISIBLE);
            bigimg_comment.setText(item.getInteractionCount() + getContext().getResources().getString(R.string.interact_label));
            // The interact background is set only in this branch and cleared in the other, so a
            // reused view does not keep it.
            bigimg_comment.setBackgroundResource(R.drawable.interact_comment_rect);
        }
        // An empty title for the type hides the label, unless a special custom mark was applied.
        String showTitle = NewsTypeTitle.newstypetitle(item.getType(), rootView.getContext());
        // When setSpecialCustomMark returns false, the label is built from the type title.
        if (!setSpecialCustomMark(item, newsTypeLabel)) {
            if (!TextUtils.isEmpty(showTitle)) {
                newsTypeLabel.setVisibility(View.VISIBLE);

                // Type 8 uses the topic border and color; type 9 shows an image label with no
                // text, so the shared setText below gives it none.
                if (item.getType() == NewsType.TOPIC) {
                    newsTypeLabel.setBackground(getContext().getResources().getDrawable(R.drawable.commentitem_biankuang_zhuanti));
                    newsTypeLabel.setTextColor(getContext().getResources().getColor(R.color.zhuanti_color));
                } else if (item.getType() == 9) {
                    newsTypeLabel.setText("");
                    newsTypeLabel.setBackgroundResource(R.drawable.virtual_normal_video_list_label);
                } else if (!setNewsTagLabelBg(newsTypeLabel, item.getType())) {
                    newsTypeLabel.setBackground(getContext().getResources().getDrawable(R.drawable.type_item_biankuang));
                    newsTypeLabel.setTextColor(getContext().getResources().getColor(R.color.type_label_text_color));
                }
                newsTypeLabel.setText(item.getType() == 9 ? "" : showTitle);
            } else {
                newsTypeLabel.setVisibility(View.GONE);
            }
        }

        // Default background and drawable are set before loading, so the placeholder shows while
        // the logo loads.
        itemIcon.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        float widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        float sizePercent = 16f / 9f;
        // Height is width divided by 16/9. For example, 1080 px of screen width gives 607.5,
        // truncated to 607.
        itemIcon.getLayoutParams().height = (int) (widthPixels / sizePercent);
        itemIcon.setDefaultRes();
        // The height was changed on the existing layout params rather than through
        // setLayoutParams, so a layout pass is requested explicitly.
        itemIcon.requestLayout();
        itemIcon.load(item.getLogo());
    }
}
