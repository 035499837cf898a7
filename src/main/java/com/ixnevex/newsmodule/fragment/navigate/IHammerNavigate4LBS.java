/*
 * A single callback that replaces oldFragment with newFragment for the given catalog item.
 */
package com.ixnevex.newsmodule.fragment.navigate;

import android.support.v4.app.Fragment;

import com.ixnevex.model.news.CatalogItem;

public interface IHammerNavigate4LBS {
    void replaceLBSFragment(CatalogItem catalogItem, Fragment oldFragment, Fragment newFragment);
}
