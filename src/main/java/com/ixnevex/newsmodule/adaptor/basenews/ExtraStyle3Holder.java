/*
 * Binds an article's title and logo into the two views of an extra-style row.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ExtraStyle3Holder extends ViewHolderBase {
    /**
     * Field initializers run after super(itemView), so findViewById already has the item view to
     * search.
     */
    TextView title = findViewById(R.id.extraStyle3Title);
    ImageView image = findViewById(R.id.extraStyle3Image);

    public ExtraStyle3Holder(View itemView) {
        super(itemView);
    }

    void setData(ArticleItem item) {
        title.setText(item.getTitle());
        GlideUtils.loadUrl(item.getLogo(), image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }
}
