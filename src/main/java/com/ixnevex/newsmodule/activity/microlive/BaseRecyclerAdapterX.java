/*
 * Adapter base that makes each bound row clickable and forwards taps to itemClickListener with
 * that row's position.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevex.newsmodule.R;

public abstract class BaseRecyclerAdapterX<T> extends BaseRecyclerAdapter<T> implements View.OnClickListener {

    public BaseRecyclerAdapterX(Context context) {
        super(context);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This stores the position as it was at bind time. Subclasses that override this method
        // must call super to keep the tag and the click listener.
        holder.itemView.setTag(R.id.recyclerItemTag, position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.recyclerItemTag);
        // Taps are ignored when no listener is set or when the view carries no Integer tag.
        if (itemClickListener != null && tag instanceof Integer) {
            itemClickListener.OnItemClick((Integer) tag, false, this);
        }
    }
}
