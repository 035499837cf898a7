/*
 * Binds an ArticleItem into a big-image CMS row: pay tag, image, comment or interaction count,
 * type label, source, publish date and hit count. Each of these is shown or hidden by the item's
 * show switches. getView must run once before setCMSStyleItemData to look up the views and size
 * the interaction icon; CMSFieldStyleHolder and MicroLiveBigImageStyleHolder both do this. A
 * missing mShowSwitch hides the comment, source, date and hit labels.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.PayTipsUtilsKt;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.TextViewTarget;
import com.ixnevex.newsmodule.utils.NewsTypeTitle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

public class CMSFieldBigImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    protected TextView itemLable;
    protected TextView itemLableTop;
    protected ImageView itemIcon;
    protected TextView bigimg_comment;
    protected TextView newsTypeLabel;
    protected TextView newsReferNameLabel;
    protected TextView rightPublishDate;
    protected TextView newsPubdateLabel;
    protected TextView newsHitCountLabel;
    protected View hitContainer;
    protected TextViewTarget textViewTarget;
    protected int[] sizeArr;
    protected Drawable fuckSpecialIcon;

    public CMSFieldBigImgTag(View view) {
        super(view);
    }

    @Override
    public void getView() {
        itemLable = view.findViewById(R.id.itemLable);
        itemLableTop = view.findViewById(R.id.itemLableTop);
        itemIcon = view.findViewById(R.id.itemIcon);
        bigimg_comment = view.findViewById(R.id.bigimg_comment);
        newsTypeLabel = view.findViewById(R.id.newsTypeLabel);
        newsReferNameLabel = view.findViewById(R.id.newsReferNameLabel);
        rightPublishDate = view.findViewById(R.id.rightPublishDate);
        newsPubdateLabel = view.findViewById(R.id.newsPubdateLabel);
        newsHitCountLabel = view.findViewById(R.id.newsHitCountLabel);
        hitContainer = view.findViewById(R.id.hitContainer);
        // The interaction icon is square, so one size fills both entries.
        int size = getInteractDrawableSize();
        sizeArr = new int[]{size, size};
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        PayTipsUtilsKt.payTips(itemLable, view.getResources().getText(R.string.pay_a_pei), item,
                view.getResources().getDimensionPixelSize(R.dimen.pay_label_size), view.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // The first path in a custom style's image list overrides the logo; an absent or empty
        // list keeps the logo.
        String img = item.getLogo();
        if (item.getCmsCustomStyle() != null) {
            List<String> paths = item.getCmsCustomStyle().getImgPath();
            if (paths != null && paths.size() > 0) {
                img = paths.get(0);
            }
        }
        // Only the icon is checked for null. The other views are used directly, so layouts bound
        // by this class must contain them.
        if (itemIcon != null) {
            GlideUtils.loadUrl(img, itemIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }
        boolean showComment = item.mShowSwitch != null && item.mShowSwitch.allowShowComment && "1".equals(item.getIsComment());
        String comment = serializeCommentNum(item.getCommentCount(), item);
        // The interaction switch overrides both text and visibility. For example, with 0 comments
        // and allowShowComment false, the label still shows the interaction count followed by the
        // interact label.
        if (item.mShowSwitch != null && item.mShowSwitch.allowShowInteractionCount) {
            showComment = true;
            comment = item.getInteractionCount() + view.getResources().getString(R.string.interact_label);
        }
        bigimg_comment.setText(comment);
        // Without the interaction switch, a count of 0 yields "", which hides the label even when
        // comments are allowed.
        bigimg_comment.setVisibility(showComment && !TextUtils.isEmpty(comment) ? View.VISIBLE : View.GONE);
        setNewsTypeLabel(newsTypeLabel, item);
        boolean showSource = item.mShowSwitch != null && item.mShowSwitch.allowShowSource && !TextUtils.isEmpty(item.getReferName());
        newsReferNameLabel.setText(item.getReferName());
        newsReferNameLabel.setVisibility(showSource ? View.VISIBLE : View.GONE);
        boolean showDate = item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate;
        newsPubdateLabel.setText(item.getPublishdate_format());
        newsPubdateLabel.setVisibility(showDate ? View.VISIBLE : View.GONE);
        // Always hidden in this binding.
        rightPublishDate.setVisibility(View.GONE);
        boolean showHit = item.mShowSwitch != null && item.mShowSwitch.allowShowHitCount;
        newsHitCountLabel.setText("" + item.getHitCount());
        hitContainer.setVisibility(showHit ? View.VISIBLE : View.GONE);
    }

    public String serializeCommentNum(int count, ArticleItem item) {
        // For example, 5 becomes 5 followed by the comment_one string, while 0 or a negative count
        // gives an empty string.
        if (count <= 0) {
            return "";
        }
        return count + view.getResources().getString(R.string.comment_one);
    }

    public void setNewsTypeLabel(TextView label, ArticleItem item) {
        String title = NewsTypeTitle.newstypetitle(item.getType(), label.getContext());
        label.setText(title);
        // An empty title from NewsTypeTitle hides the label.
        label.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void updateRightPublishDateLp(TextView dateView, boolean toEnd, int anchorViewId) {
        // The cast requires the date view to sit in a RelativeLayout. Both rules are removed
        // first, so the view never carries START_OF and END_OF at once.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dateView.getLayoutParams();
        lp.removeRule(RelativeLayout.START_OF);
        lp.removeRule(RelativeLayout.END_OF);
        lp.addRule(toEnd ? RelativeLayout.END_OF : RelativeLayout.START_OF, anchorViewId);
        dateView.setLayoutParams(lp);
    }

    protected boolean setInteractSpecialIcon(TextView textView, long interactionCount) {
        // Returns false here, meaning no special icon was applied; subclasses can override it.
        return false;
    }

    protected int getInteractDrawableId() {
        return R.drawable.interact_comment_rect;
    }

    protected int getInteractDrawableSize() {
        return view.getResources().getDimensionPixelSize(R.dimen.cms_interact_icon_size);
    }
}
