/*
 * Screen that shows the fragment AppModuleUtils picks for the catalogs extra, titled from the
 * title extra or the catalog name.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;

public class NavigateActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.navigate_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalogs");
        String title = getIntent().getStringExtra("title");
        // A non-empty title extra wins, then the catalog name, then an empty title when no catalog
        // was passed.
        setTitle(!TextUtils.isEmpty(title) ? title : catalogItem != null ? catalogItem.getCatname() : "");
        if (savedInstanceState == null && catalogItem != null) {
            Fragment fragment = AppModuleUtils.getViewContentFragment(this, catalogItem);
            // Unknown catalog types yield null and leave the container empty. Nothing is added on
            // recreation, because the fragment manager restores the fragment.
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.navigateContainer, fragment).commit();
            }
        }
    }
}
