/*
 * Item decoration that spaces grid items so every gap between columns and every gap between rows
 * equals space, with no offset on the outer edges. Any other layout manager is treated as a single
 * column.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class XdNineGridDivider extends RecyclerView.ItemDecoration {
    private final int space;

    public XdNineGridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int span = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % span;
        // Splits space across each row. With span 3 and space 30, the left/right offsets are 0/20,
        // 10/10 and 20/0, so each inner gap is 20+10 or 10+20 = 30. With space 10, integer
        // division gives 0/7, 3/4 and 6/0, and the gaps still sum to 10.
        outRect.left = column * space / span;
        outRect.right = space - (column + 1) * space / span;
        // Only the first row gets no top offset.
        outRect.top = position >= span ? space : 0;
    }
}
