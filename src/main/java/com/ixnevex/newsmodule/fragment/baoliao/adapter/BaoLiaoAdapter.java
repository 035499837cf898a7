/*
 * Shows thumbnails of media picked from local storage, each with a delete button. The adapter
 * keeps its own list: setSelectList copies a caller's items into it, and getSelectList hands out
 * that same live list, so deletions show up there too. Each delete button carries its row position
 * as a tag. A shared click handler removes that item, redraws every row and then tells the
 * OnDeleteListener.
 */
package com.ixnevex.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.OnDeleteListener;

import java.util.ArrayList;
import java.util.List;

public class BaoLiaoAdapter extends RecyclerView.Adapter<BaoLiaoAdapter.BaoLiaoHolder> implements View.OnClickListener
{
    private Context context;
    /**
     * Created once in the constructor and never replaced, so the reference returned by
     * getSelectList stays valid.
     */
    private List<LocalMedia> selectList;
    private OnDeleteListener listener;
    
    public BaoLiaoAdapter(Context context, OnDeleteListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.selectList = new ArrayList<>();
    }
    
    public List<LocalMedia> getSelectList()
    {
        return selectList;
    }
    
    public void setSelectList(List<LocalMedia> selectList)
    {
        this.selectList.clear();
        this.selectList.addAll(selectList);
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public BaoLiaoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.baoliao_media_item, parent, false);
        return new BaoLiaoHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull BaoLiaoHolder holder, int position)
    {
        LocalMedia media = selectList.get(position);
        // Mime type 2 loads the original path and shows the video badge. Type 3 loads the original
        // path without the badge. All other types load the compressed file when compression was
        // done, otherwise the original path.
        if (media.getMimeType() == 2)
        {
            Glide.with(context).load(media.getPath()).into(holder.image);
            holder.videoTag.setVisibility(View.VISIBLE);
        }
        else if (media.getMimeType() == 3)
        {
            Glide.with(context).load(media.getPath()).into(holder.image);
            holder.videoTag.setVisibility(View.GONE);
        }
        else
        {
            holder.videoTag.setVisibility(View.GONE);
            if (media.isCompressed())
            {
                Glide.with(context).load(media.getCompressPath()).into(holder.image);
            }
            else
            {
                Glide.with(context).load(media.getPath()).into(holder.image);
            }
        }
        // The adapter itself is the click listener for every row, so the position tag is the only
        // way onClick knows which item to remove.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(this);
    }
    
    @Override
    public int getItemCount()
    {
        return selectList.size();
    }
    
    @Override
    public void onClick(View v)
    {
        // notifyDataSetChanged rebinds every row, so tags stay in step after a removal. For
        // example, deleting index 1 of 3 rebinds the former index 2 with tag 1.
        int position = (int) v.getTag();
        selectList.remove(position);
        notifyDataSetChanged();
        // The listener is called after the item is removed, so it already sees the shorter list
        // through getSelectList.
        listener.onDelete();
    }
    
    class BaoLiaoHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        ImageView videoTag;
        ImageView delete;
        
        public BaoLiaoHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            videoTag = itemView.findViewById(R.id.videoTag);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
