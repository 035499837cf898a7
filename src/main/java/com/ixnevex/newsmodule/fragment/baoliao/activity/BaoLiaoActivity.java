/*
 * Hosts BaoLiaoFragment in its container under the tip-off title and passes the intent's catalogId
 * on as the fragment's catalogId argument.
 */
package com.ixnevex.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.frag.BaoLiaoFragment;

public class BaoLiaoActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.baoliao_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.baoliao_title);
        // On recreation, the fragment manager restores the earlier fragment, so adding one only on
        // a fresh start avoids a second copy. A missing extra gives a null catalogId.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("catalogId", getIntent().getStringExtra("catalogId"));
            BaoLiaoFragment fragment = new BaoLiaoFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.baoliaoContainer, fragment).commit();
        }
    }
}
