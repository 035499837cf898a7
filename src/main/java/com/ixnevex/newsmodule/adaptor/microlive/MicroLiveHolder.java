/*
 * Holds the views of a micro-live list row and creates a sub-holder for each display style. The
 * constructor looks up the containers and builds the CMS field holder right away. The default,
 * micro-live list and big-image holders are built only when their init methods are called, so
 * those fields stay null until then.
 */
package com.ixnevex.newsmodule.adaptor.microlive;

import android.view.View;
import android.view.ViewStub;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;

public class MicroLiveHolder extends BaseViewHolder {
    public View baseImgTxtLayout;
    public View microLiveListLayout;
    public View cmsStyleCollection;
    public CMSFieldStyleHolder cmsFieldStyleHolder;//自定义字段

    public NewsListViewBaseStyleHolder defaultStyleHolder;

    public MicroLiveStyleHolder microLiveStyleHolder;
    public MicroLiveBigImageStyleHolder microLiveBigImageStyleHolder;
    View bigImgStyle;

    public MicroLiveHolder(View rootView) {
        super(rootView);
        baseImgTxtLayout = rootView.findViewById(R.id.baseImgTxtLayout);
        microLiveListLayout = rootView.findViewById(R.id.microLiveListLayout);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(rootView.findViewById(R.id.cmsStyleCollection));
        bigImgStyle = rootView.findViewById(R.id.bigImgStyle);
    }

    /**
     * Each call builds a new holder and replaces the previous one.
     */
    public void initBaseStyleHolder() {
        defaultStyleHolder = new MicroLiveDefaultStyleHolder(baseImgTxtLayout);
    }

    public void initMicroLiveStyleHolder() {
        microLiveStyleHolder = new MicroLiveStyleHolder(microLiveListLayout);
    }

    /**
     * On the first call bigImgStyle is still a ViewStub. Inflating it replaces the field with the
     * inflated view, so later calls skip inflation, and the null check keeps a single big-image
     * holder.
     */
    public void initBigStyleHolder() {
        if (bigImgStyle instanceof ViewStub) {
            bigImgStyle = ((ViewStub) bigImgStyle).inflate();
        }
        if (microLiveBigImageStyleHolder == null) {
            microLiveBigImageStyleHolder = new MicroLiveBigImageStyleHolder(bigImgStyle);
        }
    }
}
