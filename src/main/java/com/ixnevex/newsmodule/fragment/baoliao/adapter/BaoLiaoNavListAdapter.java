/*
 * Picks one of two row layouts per news-tip item. Items with any video or image use the
 * image/video layout, and all others use the text-only layout. On each bind, the adapter stores
 * the row position on the title view, registers itself as that view's click listener and passes
 * the item to the holder through ItemDataUpdater.
 */
package com.ixnevex.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.ixnevex.newsmodule.fragment.baoliao.holder.BaoLiaoNavListImgVideoHolder;
import com.ixnevex.newsmodule.fragment.baoliao.holder.BaoLiaoNavListPureTxtHolder;
import com.ixnevex.newsmodule.fragment.baoliao.model.list.BaoNiaoListItem;

public class BaoLiaoNavListAdapter extends BaseRecyclerAdapterX<BaoNiaoListItem>
{
    /**
     * These view-type codes are returned by getItemViewType and checked in onCreateViewHolder,
     * where any value other than ALL gets the text layout.
     */
    static final int TXT = 1;
    static final int ALL = 2;

    public BaoLiaoNavListAdapter(@NonNull Context context)
    {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;
        if (viewType == ALL)
        {

            holder = new BaoLiaoNavListImgVideoHolder(LayoutInflater.from(getContext()).inflate(R.layout.baoniao_navlist_videoimgitem, parent, false));
        }
        else
        {
            holder = new BaoLiaoNavListPureTxtHolder(LayoutInflater.from(getContext()).inflate(R.layout.baoniao_navlist_purtextitem, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        // Every holder is cast to BaoLiaoNavListPureTxtHolder here and to ItemDataUpdater below,
        // so both holder classes must be usable as both types.
        View clickview = ((BaoLiaoNavListPureTxtHolder)holder).baoniaobiaoti;
        // The position is refreshed on every bind under a dedicated tag key, so a recycled view
        // never reports an old row.
        clickview.setTag(R.id.recyclerItemTag, position);
        // The listener is attached only the first time a view is bound and is reused after that,
        // because the position comes from the tag.
        if (!clickview.hasOnClickListeners())
        {
            clickview.setOnClickListener(this);
        }
        ((ItemDataUpdater) holder).updateData(getItem(position));
    }

    @Override
    public int getItemViewType(int position)
    {
        BaoNiaoListItem item = getItem(position);
        // A null list and an empty list both count as no media, and either a video or an image is
        // enough to choose ALL.
        if (item.getVideo() != null && item.getVideo().size() > 0)
        {
            return ALL;
        }
        if (item.getImage() != null && item.getImage().size() > 0)
        {
            return ALL;
        }
        return TXT;
    }
    /**
     * Holders implement this to receive the item bound to their row.
     */
    public interface ItemDataUpdater
    {
        void updateData(BaoNiaoListItem data);
    }
}
