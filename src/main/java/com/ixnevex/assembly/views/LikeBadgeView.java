/*
 * Horizontal row with a like icon followed by a count label, built in code and starting at "0".
 * setArticleItem marks the whole view selected when the article's support flag is positive, and
 * the children share that selected state. setLikeNum shows the article's support count, or 0 for a
 * null article.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.R;
import com.ixnevex.model.news.ArticleItem;

public class LikeBadgeView extends LinearLayout {
    private final ImageView badgeImageView;
    private final TextView badgeTextView;

    public LikeBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        badgeImageView = new ImageView(context);
        badgeTextView = new TextView(context);
        badgeTextView.setText("0");
        addView(badgeImageView);
        addView(badgeTextView);
        setResDiss();
    }

    public ImageView getBadgeImageView() {
        return badgeImageView;
    }

    public TextView getBadgeTextView() {
        return badgeTextView;
    }

    public void setBadgeText(String text) {
        badgeTextView.setText(text);
    }

    public void setArticleItem(ArticleItem item) {
        setSelected(item != null && item.getIsSupport() > 0);
    }

    public void setLikeNum(ArticleItem item) {
        setBadgeText(String.valueOf(item == null ? 0 : item.getSupportCount()));
    }

    /**
     * Sets the icon back to the default like drawable. The constructor calls it, and callers can
     * call it again after replacing the image.
     */
    public void setResDiss() {
        badgeImageView.setImageResource(R.drawable.hc_like);
    }
}
