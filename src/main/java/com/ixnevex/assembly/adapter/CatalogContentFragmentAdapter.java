/*
 * Pages a caller-owned list of fragments through FragmentStatePagerAdapter, with optional titles
 * supplied by IAdapterTitle items. Replacing a fragment with setItem makes the pager drop pages
 * that are no longer in the list. Setting needDestory to false keeps pages that are still listed
 * from being destroyed when they scroll out of range.
 */
package com.ixnevex.assembly.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class CatalogContentFragmentAdapter extends FragmentStatePagerAdapter {
    public boolean needDestory = true;
    private final List<Fragment> list;
    private List<IAdapterTitle> titleList;

    public CatalogContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public List<Fragment> getList() {
        return list;
    }

    public List<IAdapterTitle> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<IAdapterTitle> titleList) {
        this.titleList = titleList;
    }

    public void setItem(int index, Fragment fragment) {
        list.set(index, fragment);
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title list, or a position beyond its end, the page gets no title.
        return titleList != null && position < titleList.size() ? titleList.get(position).getTitle() : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment still in the list reports its index, and any other returns POSITION_NONE, so
        // notifyDataSetChanged removes it.
        int index = list.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (needDestory || !list.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }
}
