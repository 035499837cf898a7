/*
 * Draws a grid gap of space pixels to the right of and below each item and fills it with the given
 * colour. getItemOffsets reserves the room, and onDraw paints into it.
 */
package com.lanmelor.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LanmeLorListDivider extends RecyclerView.ItemDecoration {
    private final int space;
    private final Paint paint = new Paint();

    public LanmeLorListDivider(int spacePx, int color) {
        space = spacePx;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom sides are offset. With space 6, each cell gets a 6 px gap to
        // its right and below it, and none above or to the left.
        outRect.set(0, 0, space, space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right strip reaches down to bottom + space, so it also fills the corner square
            // that the bottom strip leaves open.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom() + space, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
        }
    }
}
