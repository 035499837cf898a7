/*
 * RecyclerView holder base with helpers that color a news type label using the tag color from the
 * server config. One helper handles listed special news types and the other an item's custom list
 * tag. Both return whether they styled the label, so callers can fall back to their own styling.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.Arrays;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected View rootView;

    public BaseViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    public boolean setNewsTagLabelBg(TextView newsTypeLabel, int newsType) {
        // binarySearch needs NewsType.SpecialNewsTypeArr4Label sorted in ascending order; a
        // negative result means the type is not listed.
        if (newsTypeLabel == null || Arrays.binarySearch(NewsType.SpecialNewsTypeArr4Label, newsType) < 0) {
            return false;
        }
        // Returns false and leaves the label unstyled when the app language matches the
        // language_jx resource.
        if (Utility.checkLanguageCodeEquals(newsTypeLabel.getResources().getString(R.string.language_jx), newsTypeLabel.getContext())) {
            return false;
        }
        try {
            applyTagColor(newsTypeLabel);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public boolean setSpecialCustomMark(ArticleItem articleItem, TextView newsTypeLabel) {
        // Requires a non-null item and label. The list tag is shown only when it is non-empty and
        // differs from the default_tag string. Unlike setNewsTagLabelBg, any exception from
        // applyTagColor reaches the caller.
        if (articleItem.getCustomColumns() != null && !TextUtils.isEmpty(articleItem.getCustomColumns().getListTag())
                && !newsTypeLabel.getResources().getString(R.string.default_tag).equals(articleItem.getCustomColumns().getListTag())) {
            newsTypeLabel.setVisibility(View.VISIBLE);
            applyTagColor(newsTypeLabel);
            newsTypeLabel.setText(articleItem.getCustomColumns().getListTag());
            return true;
        }
        return false;
    }

    private void applyTagColor(TextView label) {
        Drawable drawable = ContextCompat.getDrawable(label.getContext(), R.drawable.newstag_bgshape);
        // The same color tints the tag shape and the text.
        int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(label.getContext()).getTag_color());
        label.setBackground(Utility.tintDrawable(color, drawable));
        label.setTextColor(color);
    }
}
