package com.lanmelor.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;

public class MySubscribeActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.lanmelor_plain_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.lanmelor_subscribe) : title);
    }
}
