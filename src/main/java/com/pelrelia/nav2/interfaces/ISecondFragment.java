/*
 * Declares one callback that receives a catalog item, an old fragment and a flag for whether the
 * id is the same.
 */
package com.pelrelia.nav2.interfaces;

import android.support.v4.app.Fragment;

import com.ixnevex.model.news.CatalogItem;

public interface ISecondFragment {

    void updateChildItemFragment(CatalogItem catalogItem, Fragment oldFragment, boolean sameId);
}
