/*
 * Adds nothing to ViewHolderBase; it only passes the item view to the base constructor, so this
 * row style has its own holder type.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.view.View;

import com.ixnevex.newsmodule.adaptor.basenews.ViewHolderBase;

public class MicroLiveStyleHolder extends ViewHolderBase {

    public MicroLiveStyleHolder(View itemView) {
        super(itemView);
    }
}
