/*
 * Binds a list of ArticleItem rows into second-floor grid cells. onCreateViewHolder inflates the
 * same layout for every view type, and onBindViewHolder hands the row at each position to its
 * holder. Each holder shows the title and logo image and opens the article when tapped. The
 * catalog set through setCatalogItem is shared by all holders and is read at click time, so it
 * should be set before any item is tapped.
 */
package com.pelrelia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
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

import java.util.List;

/**
 * 该类是必必有二楼的Adapter
 */
public class SecondFloorAdapter extends BaseRecyclerAdapter<ArticleItem> {

    /**
     * Read by every holder's click handler; stays null until setCatalogItem is called.
     */
    private CatalogItem catalogItem;  //栏目信息
    /**
     * Fetched once per adapter and reused as the placeholder for every image load.
     */
    private Drawable defaultLoading;  //加载默认图片

    public SecondFloorAdapter(Context context) {
        super(context);
        defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
    }

    public SecondFloorAdapter(List<ArticleItem> data, Context context) {
        super(data, context);
        defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.second_floor_common_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ImageViewHolder, which
        // extends CommonSecondFloorViewHolder.
        CommonSecondFloorViewHolder commonSecondFloorViewHolder = (CommonSecondFloorViewHolder) holder;
        commonSecondFloorViewHolder.onBindViewHolder(getData().get(position));
    }


    class ImageViewHolder extends CommonSecondFloorViewHolder<ArticleItem> implements View.OnClickListener {
        private ImageView imageItem; //大片或者视频缩略图
        /**
         * Stored on each bind so that a click opens the row currently shown, since holders are
         * recycled between positions.
         */
        private ArticleItem articleItem; //新闻数据
        TextView title;

        public ImageViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            imageItem = itemView.findViewById(R.id.image_item);
            title = itemView.findViewById(R.id.title);
        }

        @Override
        protected void onBindViewHolder(ArticleItem data) {
            super.onBindViewHolder(data);
            itemView.setOnClickListener(this);
            this.articleItem = data;
            title.setText(data.getTitle());
            // Loads the logo into imageItem and shows defaultLoading until the image arrives.
            GlideUtils.loadUrl(data.getLogo(), imageItem, null, defaultLoading, false, false);
        }

        @Override
        public void onClick(View v) {
            // Uses the adapter's catalogItem as it is at tap time, not as it was at bind time.
            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
        }
    }

    public void setCatalogItem(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }
}
