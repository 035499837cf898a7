package com.ixnevex.newsmodule.adaptor.microlive;

import android.content.Context;
import android.view.View;

import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public MicroLiveDefaultStyleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_img_text();
    }
}
