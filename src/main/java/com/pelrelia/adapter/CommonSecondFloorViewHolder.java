/*
 * Generic base ViewHolder whose onBindViewHolder does nothing; subclasses override it to bind
 * their own data type T.
 */
package com.pelrelia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonSecondFloorViewHolder<T> extends RecyclerView.ViewHolder {

    public CommonSecondFloorViewHolder(View itemView) {
        super(itemView);
    }

    protected void onBindViewHolder(T data) {
    }
}
