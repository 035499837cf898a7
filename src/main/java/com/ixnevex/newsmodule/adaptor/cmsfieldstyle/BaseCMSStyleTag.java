/*
 * Holds the root view of a CMS-style item; view and itemView are the same reference.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.view.View;

public class BaseCMSStyleTag {
    protected View view;
    protected View itemView;

    public BaseCMSStyleTag(View view) {
        this.view = view;
        this.itemView = view;
    }
}
