/*
 * Puts a fixed gap of space pixels to the left of each item in a RecyclerView except the first, so
 * items are separated but the row starts flush.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizonalRecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizonalRecyclerViewDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no offset, and getChildAdapterPosition returns NO_POSITION (-1) for a
        // removed view, which also gets none.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
