/*
 * RecyclerView holder that adds a findViewById casting to the caller's expected view type.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    /**
     * Because of erasure, a wrong expected type fails with ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }
}
