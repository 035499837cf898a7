package com.lanmelor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;

public class VideoUpLoadActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.lanmelor_plain_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lanmelor_publish);
    }
}
