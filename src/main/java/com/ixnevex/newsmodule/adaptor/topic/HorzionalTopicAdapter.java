/*
 * Shows a horizontal list of articles, one row per ArticleItem, each with a title and a logo
 * image. onCreateViewHolder inflates the topic item layout, and onBindViewHolder hands the item
 * from getItem to TopicItemHolder.bind, which keeps it for the click. A tap opens the stored
 * article through NewsItemClickUtils, together with the adapter's catalogItem.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class HorzionalTopicAdapter extends BaseRecyclerAdapter<ArticleItem> {
    /**
     * Read when a row is tapped, not when it is bound, so a new value also applies to rows already
     * on screen.
     */
    public CatalogItem catalogItem;

    public HorzionalTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicItemHolder(LayoutInflater.from(context).inflate(R.layout.topic_horizonal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TopicItemHolder) holder).bind(getItem(position));
    }

    class TopicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView title;
        /**
         * Replaced on every bind, so a recycled row opens the article it currently shows.
         */
        ArticleItem item;

        TopicItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.topicItemImage);
            title = itemView.findViewById(R.id.topicItemTitle);
            itemView.setOnClickListener(this);
        }

        void bind(ArticleItem item) {
            this.item = item;
            title.setText(item.getTitle());
            // The default drawable from the app config is the placeholder while the logo loads.
            GlideUtils.loadUrl(item.getLogo(), image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        }

        @Override
        public void onClick(View v) {
            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), item.getType(), item, catalogItem);
        }
    }
}
