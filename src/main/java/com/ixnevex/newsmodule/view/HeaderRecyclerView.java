/*
 * RecyclerView that shows a list of header views before the items of whatever adapter it is given,
 * by wrapping that adapter in HeaderAdapter. With n headers, headers sit at positions 0 to n-1 and
 * inner item k sits at n + k. Every change the inner adapter reports is shifted by n before it
 * reaches the view. A grid layout manager gets a span lookup that makes each header fill a whole
 * row. setHeaderViews replaces the headers and refreshes everything.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecyclerView extends RecyclerView {
    /**
     * Shared by the span lookup and HeaderAdapter, and both read it live. Any change to it must be
     * followed by a full refresh, as setHeaderViews does.
     */
    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the view. Otherwise each call creates a new wrapper, which
        // registers its own observer on the inner adapter.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only a GridLayoutManager set through this method gets the header span lookup. It
        // replaces any lookup the grid already had.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Each non-header item takes one span. With 3 spans and 2 headers, positions 0
                    // and 1 take 3 spans each and position 2 takes 1.
                    return position < headers.size() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setHeaderViews(List<View> views) {
        headers.clear();
        headers.addAll(views);
        notifyDataSetChanged();
    }

    /**
     * Refreshes through the wrapper. Does nothing before an adapter is set.
     */
    public void notifyDataSetChanged() {
        if (headerAdapter != null) headerAdapter.notifyDataSetChanged();
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        // Callers pass positions in the inner adapter's terms. With 2 headers, an insert at 5 is
        // reported at 7.
        if (headerAdapter != null) headerAdapter.notifyItemRangeInserted(positionStart + headers.size(), itemCount);
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        /**
         * A header's view type is MIN_VALUE plus its index, so header 0 is MIN_VALUE and header 3
         * is MIN_VALUE + 3. Inner adapter view types must stay out of this lowest range.
         */
        private static final int HEADER_TYPE = Integer.MIN_VALUE;
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // Forwards the inner adapter's change notices to this wrapper, each start shifted by
            // the current header count.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Undoes the type offset. A header type yields its index. For inner type 0 the
            // subtraction overflows to MIN_VALUE, which is negative, so it falls through to the
            // inner adapter.
            int index = viewType - HEADER_TYPE;
            if (index >= 0 && index < headers.size()) {
                View header = headers.get(index);
                // A view can have only one parent. A header still attached elsewhere, for example
                // after the adapter was replaced, is detached before it is wrapped again.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // The anonymous subclass is needed because ViewHolder is abstract.
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header holders need no binding, since their content is the view itself.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }
    }
}
