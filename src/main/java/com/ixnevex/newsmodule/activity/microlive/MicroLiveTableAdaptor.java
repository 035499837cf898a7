/*
 * Pages a fixed list of fragments, with page titles looked up by position in a SparseArray that
 * callers fill. A position without an entry yields a null title.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.List;

public class MicroLiveTableAdaptor extends FragmentPagerAdapter {
    public SparseArray<String> titile = new SparseArray<>();
    private final List<Fragment> fragments;

    public MicroLiveTableAdaptor(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titile.get(position);
    }

    public void removeAllItem() {
        // This clears the very list passed to the constructor, so the caller's list is emptied
        // too, and then notifies the pager.
        fragments.clear();
        titile.clear();
        notifyDataSetChanged();
    }
}
