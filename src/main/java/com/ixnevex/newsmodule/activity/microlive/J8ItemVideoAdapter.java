/*
 * Lists video entries with an image and a title, and tints the title of the row at currentIndex. A
 * tap moves the highlight to the tapped row and reports its index to itemClickListener. If the
 * tapped row is the one the player already holds, the tap also triggers the player's center play
 * action.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.microlive.LivesType3;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class J8ItemVideoAdapter extends BaseRecyclerAdapter<LivesType3> {
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    public int currentIndex = 0;
    private final VideoPlayer player;

    public J8ItemVideoAdapter(Context context, VideoPlayer player) {
        super(context);
        this.player = player;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.j8_item_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        LivesType3 item = getItem(position);
        TextView title = holder.itemView.findViewById(R.id.j8ItemTitle);
        title.setText(item.getContent());
        title.setTextColor(position == currentIndex ? DefaultBgUtil.getTintColor(context) : ContextCompat.getColor(context, R.color.tab_text_normal));
        GlideUtils.loadUrl(item.getImagepath(), (ImageView) holder.itemView.findViewById(R.id.j8ItemImage), null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // the bind-time value can be stale after list changes. NO_POSITION means the
                // holder no longer maps to a row.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // This must be computed before currentIndex changes. For example, with player.data
                // at 2, tapping row 2 reports index 2 and then calls centerBigPlayClick, while
                // tapping row 3 only reports.
                boolean repeat = player.data == index;
                currentIndex = index;
                // Rebinds every row so the old highlight is cleared and the new one is drawn.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(index, true, J8ItemVideoAdapter.this);
                }
                if (repeat) {
                    player.centerBigPlayClick();
                }
            }
        });
    }
}
