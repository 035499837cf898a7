/*
 * Big-image CMS binder for micro-live rows; it looks up its views during construction, so it can
 * bind right away.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.view.View;

import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldBigImgTag;

public class MicroLiveBigImageStyleHolder extends CMSFieldBigImgTag {

    public MicroLiveBigImageStyleHolder(View view) {
        super(view);
        getView();
    }
}
