/*
 * Lists the user's submitted items as rows showing the time, title, an optional comment count and
 * an optional thumbnail. setList replaces the rows and addList appends them, and both copy the
 * elements into the adapter's own list and redraw. How each row is laid out depends on the item's
 * logo_type and status and on the server config, which can move the thumbnail to the start edge. A
 * row click passes its position to OnItemClickListener, and getData turns that position back into
 * the item.
 */
package com.ixnevex.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.OnItemClickListener;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

public class MyBaoLiaoListAdapter extends RecyclerView.Adapter<MyBaoLiaoListAdapter.ViewHolder>
        implements View.OnClickListener
{
    private Context context;
    /**
     * Owned by the adapter and created once, so a caller's list is never kept.
     */
    private List<BaoLiaoMeta> list;
    private OnItemClickListener listener;

    public MyBaoLiaoListAdapter(Context context, OnItemClickListener listener)
    {
        this.context = context;
        this.listener = listener;
        list = new ArrayList<>();
    }

    /**
     * Clearing and then going through addList means only one notifyDataSetChanged runs.
     */
    public void setList(List<BaoLiaoMeta> list)
    {
        this.list.clear();
        addList(list);
    }

    public void addList(List<BaoLiaoMeta> list)
    {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public BaoLiaoMeta getData(int position)
    {
        return list.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.my_baoliao_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        BaoLiaoMeta meta = list.get(position);
        holder.addTime.setText(meta.getAddTime_format());
        // Only status 2 shows the comment count. Both branches set visibility explicitly because
        // row views are recycled between items.
        if (meta.getStatus() == 2)
        {
            holder.commentLayout.setVisibility(View.VISIBLE);
            // Concatenating with an empty string passes text to setText, not a number.
            holder.commentCount.setText(meta.getCommentCount() + "");
        }
        else
        {
            holder.commentLayout.setVisibility(View.GONE);
        }
        // Read from the server config on each bind, and it sets whether the thumbnail is loaded
        // with rounded corners.
        boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(context).isRound();
        // Logo type 1 hides the thumbnail and lets the text block wrap its content. Every other
        // type shows the thumbnail and gives the text block a fixed height from dimen90.
        if (meta.getLogo_type() == 1)
        {
            holder.imageLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.infoLayout
                    .getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.infoLayout.setLayoutParams(params);
        }
        else
        {
            holder.imageLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.infoLayout
                    .getLayoutParams();
            params.height = context.getResources().getDimensionPixelOffset(R.dimen.dimen90);
            holder.infoLayout.setLayoutParams(params);
            // The placeholder background and drawable are assigned and applied before loading the
            // logo URL.
            holder.image.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(context);
            holder.image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            holder.image.setDefaultRes();
            holder.image.load(meta.getLogo(), isRound);
            // The video marker is hidden for type 2 and shown for type 5, and other types leave it
            // unchanged.
            if (meta.getLogo_type() == 2)
            {
                holder.videoLogo.setVisibility(View.GONE);
            }
            else if (meta.getLogo_type() == 5)
            {
                holder.videoLogo.setVisibility(View.VISIBLE);
            }
        }
        setImageDirection(holder);
        holder.title.setText(meta.getTitle());
        // The position tag is read back in onClick, and the adapter is the shared listener for
        // every row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    @Override
    public void onClick(View v)
    {
        int position = (int) v.getTag();
        listener.onClick(position);
    }

    /**
     * When the server config's content_list is "1", this moves the thumbnail to the start edge
     * with no start margin and places the text block after it with a dimen10 start margin.
     * Otherwise the layout from XML is left as it is. Calling equals on the "1" literal means a
     * null config value counts as false.
     */
    private void setImageDirection(ViewHolder holder)
    {
        boolean isLeftImgMode = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context)
                .getContent_list());
        if (isLeftImgMode)
        {
            RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) holder.imageLayout
                    .getLayoutParams();
            imgParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
            imgParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            imgParam.setMarginStart(0);
            holder.imageLayout.setLayoutParams(imgParam);

            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.infoLayout.getLayoutParams();
            contentParams.removeRule(RelativeLayout.START_OF);
            // END_OF needs the thumbnail container's id, which comes from the inflated layout.
            contentParams.addRule(RelativeLayout.END_OF, holder.imageLayout.getId());
            int marginStart = context.getResources().getDimensionPixelOffset(R.dimen.dimen10);
            contentParams.setMarginStart(marginStart);
            holder.infoLayout.setLayoutParams(contentParams);
        }
    }

    /**
     * Caches the views of my_baoliao_item that onBindViewHolder fills in.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        NetImageViewX image;
        ImageView videoLogo;
        TextView title;
        TextView addTime;
        TextView commentCount;
        LinearLayout commentLayout;
        RelativeLayout imageLayout;
        RelativeLayout infoLayout;

        public ViewHolder(View itemView)
        {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.imageLayout);
            infoLayout = itemView.findViewById(R.id.infoLayout);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            image = itemView.findViewById(R.id.image);
            videoLogo = itemView.findViewById(R.id.videoLogo);
            title = itemView.findViewById(R.id.title);
            addTime = itemView.findViewById(R.id.addTime);
            commentCount = itemView.findViewById(R.id.commentCount);
        }
    }
}
