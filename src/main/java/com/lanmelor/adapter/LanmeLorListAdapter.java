/*
 * Shows a list of ArticleItem entries as cards with a logo, a title and an author line, and acts
 * as its own item click listener. The base adapter holds the data and calls OnItemClick for a row
 * tap, which hands the item to NewsItemClickUtils. A tap on the author line instead opens
 * MediaAuthorDetailActivity for that author. The author id and name are read from the item's
 * orginDataObject JSON, which may be null.
 */
package com.lanmelor.adapter;

import android.content.Context;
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
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.details.MediaAuthorDetailActivity;

public class LanmeLorListAdapter extends BaseRecyclerAdapterX<ArticleItem> implements BaseRecyclerAdapter.ItemClickListener {

    public LanmeLorListAdapter(Context context) {
        super(context);
        // The adapter is its own click listener through the inherited itemClickListener field, so
        // row taps arrive at OnItemClick below.
        itemClickListener = this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.lanmelor_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, and then this row's views are filled from the item at this
        // position.
        super.onBindViewHolder(holder, position);
        ArticleItem item = getItem(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.title.setText(item.getTitle());
        GlideUtils.loadUrl(item.getLogo(), itemHolder.logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        // The author line opens the author's page; a post without an author shows none.
        final String authorId = item.orginDataObject == null ? "" : item.orginDataObject.optString("author_id");
        // optString returns an empty string for a missing key, so a missing author_name and a null
        // orginDataObject both leave the text empty.
        itemHolder.author.setText(item.orginDataObject == null ? "" : item.orginDataObject.optString("author_name"));
        // Visibility follows the id, not the name, so an item with a name but no author_id still
        // hides the line.
        itemHolder.author.setVisibility(authorId.isEmpty() ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind, so a recycled holder opens the author of the item it
        // shows now. authorId is final so the anonymous class can capture it.
        itemHolder.author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaAuthorDetailActivity.start(context, authorId);
            }
        });
    }

    @Override
    public void OnItemClick(int position, boolean isFromAdaptor, BaseRecyclerAdapter adapter) {
        ArticleItem item = getItem(position);
        // The item's type chooses how it opens, and a new empty CatalogItem is passed as the
        // catalog argument.
        NewsItemClickUtils.OpenItemNewsHandle(context, item.getType(), item, new CatalogItem());
    }

    /**
     * Holds the three views found once in lanmelor_list_item, so binding does not search the
     * layout again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;
        TextView author;

        ItemHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            title = itemView.findViewById(R.id.title);
            author = itemView.findViewById(R.id.author);
        }
    }
}
