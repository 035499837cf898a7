/*
 * Shows a grid of images and videos for a tip-off, sizing each cell's height from the layout
 * manager's width and the span count. setGridList copies a list into the adapter's own list and
 * redraws every cell, and a tap on a cell reports its position to the OnItemClickListener. The
 * RecyclerView is captured on attach and used during binding, so the adapter must be attached to a
 * RecyclerView that has a layout manager before any bind.
 */
package com.ixnevex.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.OnItemClickListener;
import com.ixnevex.newsmodule.fragment.baoliao.model.detail.ImageGridItem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoDetailAdapter extends RecyclerView.Adapter<BaoLiaoDetailAdapter.GridHolder> implements View.OnClickListener {
    private Context context;
    private OnItemClickListener listener;
    private List<ImageGridItem> gridList = new ArrayList<>();
    /**
     * Must match the layout manager's span count and must not be 0. setSpancount does not redraw,
     * so call it before setting the list.
     */
    private int spancount = 3;
    private RecyclerView recyclerView;

    public BaoLiaoDetailAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSpancount(int spancount) {
        this.spancount = spancount;
    }

    public void setGridList(List<ImageGridItem> list) {
        gridList.clear();
        gridList.addAll(list);
        notifyDataSetChanged();
    }

    public ImageGridItem getItem(int position) {
        return gridList.get(position);
    }

    public List<ImageGridItem> getData() {
        // Returns the internal list itself; changing it skips notifyDataSetChanged.
        return gridList;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridHolder(LayoutInflater.from(context).inflate(R.layout.baoliao_detail_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GridHolder holder, int position) {
        ImageGridItem item = gridList.get(position);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Example: width 1080, no padding and spancount 3 give a cell width of 360 and a height of
        // (int)(360 / 1.3317757) = 270. Integer division drops any remainder of the width.
        int width = (lm.getWidth() - lm.getPaddingLeft() - lm.getPaddingRight()) / spancount;
        holder.image.getLayoutParams().height = (int) (width / 1.3317757f);
        holder.videoTag.setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        GlideUtils.loadUrl(item.getPath(), holder.image, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        // The position is stored as an Integer tag and read back in onClick, so one adapter-wide
        // listener serves every cell.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return gridList.size();
    }

    @Override
    public void onClick(View v) {
        listener.onClick((int) v.getTag());
    }

    class GridHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView videoTag;

        GridHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            videoTag = itemView.findViewById(R.id.videoTag);
        }
    }
}
