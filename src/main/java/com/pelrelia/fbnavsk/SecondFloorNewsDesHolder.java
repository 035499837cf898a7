/*
 * Fills the description strip of the second-floor headline from one ArticleItem, reusing the view
 * fields of CMSFieldBigImgTag and painting its texts white. setCMSStyleItemData sets, in order,
 * the pay tip, the comment or interaction count, the type label, the source, the publish date and
 * the hit count. Each of these is gated by the item.mShowSwitch flags and by the server config
 * read through AppFactoryGlobalConfig. The three overrides supply the icon and size for the
 * interaction count. setInteractSpecialIcon reports whether it drew the count itself, so callers
 * can fall back to their own style when it did not.
 */
package com.pelrelia.fbnavsk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.PayTipsUtilsKt;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.TextViewTarget;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldBigImgTag;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class SecondFloorNewsDesHolder extends CMSFieldBigImgTag {


    public SecondFloorNewsDesHolder(View view) {
        super(view);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        //标签
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getBig() == 1) {
            // When getBig() returns 1, the pay tip goes in itemLableTop and itemLable is hidden;
            // any other value does the reverse. Either view may be null, so each is checked before
            // use.
            if (itemLable != null) {
                itemLable.setVisibility(View.GONE);
            }
            if (itemLableTop != null) {
                itemLableTop.setVisibility(View.VISIBLE);

                PayTipsUtilsKt.payTips(itemLableTop, itemView.getResources().getText(R.string.pay_a_pei), item,
                        itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                        itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            }
        } else {
            if (itemLableTop != null) {
                itemLableTop.setVisibility(View.GONE);
            }
            if (itemLable != null) {
                itemLable.setVisibility(View.VISIBLE);

                PayTipsUtilsKt.payTips(itemLable, itemView.getResources().getText(R.string.pay_a_pei), item,
                        itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                        itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            }
        }

        //参与数
        boolean isAllowCommnet = item.mShowSwitch != null && item.mShowSwitch.allowShowComment;
        // Computed up front for the fallback icon below; the special-icon path sizes its own
        // drawable through the same method.
        int hudongLableSize = getInteractDrawableSize();
        bigimg_comment.setTextColor(Color.WHITE);
        String commentContent = serializeCommentNum(item.getCommentCount(), item);
        // The comment count is shown only when the show switch allows comments, getIsComment()
        // returns "1", and the formatted count is non-empty. For example, an empty commentContent
        // hides the view even when both flags are set.
        boolean isMpxJiaoliuShowCount = (isAllowCommnet && ("1").equals(item.getIsComment()) && !TextUtils.isEmpty(commentContent));

        boolean isShowInteractionCount = item.mShowSwitch != null && item.mShowSwitch.allowShowInteractionCount;

        // Without the interaction-count switch, the view shows the comment count. With it, the
        // view shows the interaction count, first trying the special-icon style; when that returns
        // false, it falls back to a label plus interact_label, a rectangle background and the
        // second_floor_hudong icon.
        if (!isShowInteractionCount) {
            bigimg_comment.setText(commentContent);
            bigimg_comment.setVisibility(isMpxJiaoliuShowCount ? View.VISIBLE : View.GONE);
            if (isMpxJiaoliuShowCount) {
                // In the round style this replaces commentContent with the raw comment count and
                // its icon; in other styles it changes nothing.
                setInteractSpecialIcon(bigimg_comment, item.getCommentCount());
            }
        } else {
            if (!setInteractSpecialIcon(bigimg_comment, item.getInteractionCount())) {
                bigimg_comment.setVisibility(View.VISIBLE);
                bigimg_comment.setText(item.getInteractionCount() + view.getResources().getString(R.string.interact_label));
                bigimg_comment.setBackgroundResource(R.drawable.interact_comment_rect);
                Drawable fuckSpecialIcon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.second_floor_hudong);
                // Compound drawables draw only inside their bounds, so the bounds are set to a
                // square before the drawable is attached.
                fuckSpecialIcon.setBounds(0, 0, hudongLableSize, hudongLableSize);
                bigimg_comment.setCompoundDrawablesRelative(fuckSpecialIcon, null, null, null);

            }
        }


        setNewsTypeLabel(newsTypeLabel, item);

        //来源

        boolean isShowSource = !TextUtils.isEmpty(item.getReferName())
                && item.mShowSwitch != null && item.mShowSwitch.allowShowSource;
        if (isShowSource) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            // Clears any source icon left over from an earlier bind before deciding whether to
            // load a new one.
            newsReferNameLabel.setCompoundDrawablesRelative(null, null, null, null);
            // A source icon is loaded only in the round style and only when getSourceImage() is an
            // http or https URL; in every other case, plain text is shown.
            if (isRound && URLUtil.isNetworkUrl(item.getSourceImage())) {
                //圆角
                if (textViewTarget == null) {
                    // Created once and reused on later binds; it draws the loaded image at the
                    // start edge of newsReferNameLabel at sizeArr.
                    textViewTarget = new TextViewTarget(newsReferNameLabel, sizeArr, TextViewTarget.DrawableDirection.START);
                }
                String imgUrl = item.getSourceImage();
                GlideUtils.loadUrl(imgUrl, newsReferNameLabel.getContext(), textViewTarget, sizeArr, null,
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, null);
                // The leading space keeps the text apart from the start icon.
                newsReferNameLabel.setText(" " + item.getReferName());
            } else {
                newsReferNameLabel.setText(item.getReferName());
            }

        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }
        newsReferNameLabel.setTextColor(Color.WHITE);

        //发布时间
        if (item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate) {
            // The round style shows the date in rightPublishDate and hides newsPubdateLabel; other
            // styles do the opposite.
            boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            if (isRound) {
                if (bigimg_comment.getVisibility() != View.VISIBLE) {
                    // When the layout params are not yet set, the update waits for the next
                    // pre-draw pass. In every other case the update runs at once.
                    if (rightPublishDate.getLayoutParams() == null) {
                        rightPublishDate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // Removed first so the update runs only once and later draws do
                                // not re-apply the layout params.
                                rightPublishDate.getViewTreeObserver().removeOnPreDrawListener(this);
                                updateRightPublishDateLp(rightPublishDate, false, R.id.bigimg_comment);
                                return true;
                            }
                        });
                    } else {
                        updateRightPublishDateLp(rightPublishDate, false, R.id.bigimg_comment);
                    }
                } else {
                    updateRightPublishDateLp(rightPublishDate, false, R.id.bigimg_comment);
                }
                newsPubdateLabel.setVisibility(View.GONE);
                rightPublishDate.setVisibility(View.VISIBLE);
                rightPublishDate.setText(item.getPublishdate_format());
            } else {
                rightPublishDate.setVisibility(View.GONE);
                newsPubdateLabel.setVisibility(View.VISIBLE);
                newsPubdateLabel.setText(item.getPublishdate_format());
            }
        } else {
            newsPubdateLabel.setVisibility(View.GONE);
            rightPublishDate.setVisibility(View.GONE);
        }
        newsPubdateLabel.setTextColor(Color.WHITE);
        rightPublishDate.setTextColor(Color.WHITE);
        AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
        boolean isRound = false;
        if (isRound) {
            RelativeLayout.LayoutParams hitLayoutParams = (RelativeLayout.LayoutParams) hitContainer.getLayoutParams();
            if (hitLayoutParams.getRules()[RelativeLayout.START_OF] != R.id.bigimg_comment) {
                hitLayoutParams.removeRule(RelativeLayout.END_OF);
                hitLayoutParams.addRule(RelativeLayout.START_OF, R.id.bigimg_comment);
                hitContainer.setLayoutParams(hitLayoutParams);
            }
        }

        if (item.mShowSwitch != null && item.mShowSwitch.allowShowHitCount) {
            // Prefixing "" turns the count into a string before it is passed to setText.
            newsHitCountLabel.setText("" + item.getHitCount());
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getInteractDrawableId() {
        // Icon read by setInteractSpecialIcon when it builds its cached drawable.
        return R.drawable.second_floor_comment;
    }

    @Override
    protected int getInteractDrawableSize() {
        // Both count icons are drawn as squares of this pixel size, taken from the dimen14
        // resource.
        return itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen14);
    }

    @Override
    protected boolean setInteractSpecialIcon(TextView textView, long interactionCount) {
        // The special style follows the same isRound() config that controls the source icon and
        // the date position.
        boolean isShowSpecialIcon = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
        if (isShowSpecialIcon) {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setVisibility(View.VISIBLE);
            textView.setText(interactionCount + "");
            // Built once per holder. newDrawable() from the constant state gives this holder its
            // own instance, so setting its bounds does not change other users of the resource.
            if (fuckSpecialIcon == null) {
                fuckSpecialIcon = ContextCompat.getDrawable(itemView.getContext(), getInteractDrawableId()).getConstantState().newDrawable();
                int size = getInteractDrawableSize();
                fuckSpecialIcon.setBounds(0, 0, size, size);
            }
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablesRelative(fuckSpecialIcon, null, null, null);
            // true tells the caller the count is already shown, so its own fallback styling must
            // be skipped.
            return true;
        } else {
            return false;
        }
    }
}
