/*
 * Maps a catalog entry to the fragment that shows it. getNavigateArgs copies an ICatalogNav's id,
 * name and category into a new CatalogItem. getViewContentFragment picks a fragment by that
 * category and passes the item in its arguments.
 */
package com.ixnevex.model.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.baoliao.frag.BaoLiaoFragment;
import com.ixnevex.newsmodule.fragment.baoliao.frag.BaoLiaoListFragment;
import com.ixnevex.reslib.interfaces.ICatalogNav;
import com.lanmelor.fragment.LanmeLorFragment;

public class AppModuleUtils {
    public static final String CATEGORY_BAOLIAO = "31";
    public static final String CATEGORY_BAOLIAO_LIST = "32";
    public static final String CATEGORY_LANMELOR = "33";

    public static CatalogItem getNavigateArgs(ICatalogNav nav) {
        CatalogItem item = new CatalogItem();
        item.setCatid(nav.getId());
        item.setCatname(nav.getName());
        item.setCatalog_type(nav.getCategory());
        return item;
    }

    public static Fragment getViewContentFragment(Context context, CatalogItem item) {
        Fragment fragment;
        String type = item.getCatalog_type();
        // Only the three category strings above produce a fragment. Any other value, including
        // null, returns null before any arguments are built.
        if (CATEGORY_BAOLIAO.equals(type))
            fragment = new BaoLiaoFragment();
        else if (CATEGORY_BAOLIAO_LIST.equals(type))
            fragment = new BaoLiaoListFragment();
        else if (CATEGORY_LANMELOR.equals(type))
            fragment = new LanmeLorFragment();
        else
            return null;
        Bundle args = new Bundle();
        // The catalog id goes in under both id and catalogId. navigate is added only when set, so
        // that key is absent when the item has none.
        args.putString("id", item.getCatid());
        args.putString("catalogId", item.getCatid());
        args.putParcelable("catalog", item);
        if (item.getNavigate() != null) {
            args.putParcelable("navigate", item.getNavigate());
        }
        fragment.setArguments(args);
        return fragment;
    }
}
