/*
 * Base RecyclerView adapter that holds a list of items, a context and an optional click listener,
 * and leaves view creation and binding to subclasses.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    private List<T> data;
    public ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this(null, context);
    }

    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.context = context;
        setData(data);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * A null argument becomes a new empty list, so getItem and getItemCount never see null. A
     * non-null list is stored by reference, so later changes the caller makes to it are visible
     * after a notify.
     */
    public void setData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ItemClickListener {
        /**
         * isFromAdaptor is true when J8ItemVideoAdapter reports the click and false when
         * BaseRecyclerAdapterX does.
         */
        void OnItemClick(int position, boolean isFromAdaptor, BaseRecyclerAdapter adapter);
    }
}
