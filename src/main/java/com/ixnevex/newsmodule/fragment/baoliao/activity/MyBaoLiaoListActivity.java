/*
 * Shows the user's own submissions as four swipeable pages, each a MyBaoLiaoListFragment built
 * with its own status code (1, 2, 4, 5). Each page is paired by index with a tab label, and the
 * pages sit in a ViewPager linked to a fixed-width TabLayout. The screen title comes from the
 * "title" intent extra and falls back to a string resource when that extra is missing or empty.
 */
package com.ixnevex.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.frag.MyBaoLiaoListFragment;
import com.ixnevex.newsmodule.utils.AppThemeTabLayoutStyle;

import java.util.ArrayList;
import java.util.List;

public class MyBaoLiaoListActivity extends BaseBackActivity
{
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> titles;
    
    @Override
    public int getLayoutResID()
    {
        return R.layout.activity_my_bao_liao_list;
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mFragmentList = new ArrayList<>();
        // The fragments here and the labels at the titles list are matched by index. Adding or
        // reordering a page means changing both lists together, or getPageTitle will return the
        // wrong label or throw.
        mFragmentList.add(MyBaoLiaoListFragment.newInstance(1));
        mFragmentList.add(MyBaoLiaoListFragment.newInstance(2));
        mFragmentList.add(MyBaoLiaoListFragment.newInstance(4));
        mFragmentList.add(MyBaoLiaoListFragment.newInstance(5));
        String title = "";
        // An exception while reading the extra is only printed, and title stays empty so the
        // fallback below is used.
        try
        {
            title = getIntent().getStringExtra("title");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // This handles both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(title))
        {
            title = getResources().getString(R.string.baoliao_mine);
        }
        setTitle(title);
        titles = new ArrayList<>();
        titles.add("未审核");
        titles.add("已发布");
        titles.add("审核通过");
        titles.add("审核不通过");
        
        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.mTabLayout);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        AppThemeTabLayoutStyle.setTabLayoutColor(this, mTabLayout);
        CatalogContentFragmentAdapter myPagerAdapter = new CatalogContentFragmentAdapter(
            getSupportFragmentManager(), mFragmentList)
        {
            @Nullable
            @Override
            public CharSequence getPageTitle(int position)
            {
                // Titles are read when the tabs are built, so the list must be filled before
                // setupWithViewPager runs.
                return titles.get(position);
            }
        };
        myPagerAdapter.needDestory = false;
        mViewPager.setAdapter(myPagerAdapter);
        // Tabs are created from the adapter's page titles, so this call must come after
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
