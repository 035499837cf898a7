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

public class LanmeLorListAdapter extends BaseRecyclerAdapterX<ArticleItem> implements BaseRecyclerAdapter.ItemClickListener {

    public LanmeLorListAdapter(Context context) {
        super(context);
        itemClickListener = this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.lanmelor_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ArticleItem item = getItem(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.title.setText(item.getTitle());
        GlideUtils.loadUrl(item.getLogo(), itemHolder.logo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
    }

    @Override
    public void OnItemClick(int position, boolean isFromAdaptor, BaseRecyclerAdapter adapter) {
        ArticleItem item = getItem(position);
        NewsItemClickUtils.OpenItemNewsHandle(context, item.getType(), item, new CatalogItem());
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            title = itemView.findViewById(R.id.title);
        }
    }
}
