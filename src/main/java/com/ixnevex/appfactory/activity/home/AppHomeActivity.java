/*
 * Builds the home screen as a tabbed pager with one page per navigate entry in the server config.
 * Entries with a second navigate level get a SecondNav page that carries the entry's catalog item
 * and an empty catalog list. Other entries get a content fragment from AppModuleUtils. Each page
 * is tagged with its navigate, and pages implementing INaviateState are told when they become or
 * stop being the visible page. Tabs use the configured main color when one is set.
 */
package com.ixnevex.appfactory.activity.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.Navigate;
import com.ixnevex.reslib.enums.NavigateExtKt;
import com.pelrelia.fbnavsk.SecondNav;

import java.util.ArrayList;
import java.util.List;

public class AppHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_home);
        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        for (Navigate navigate : AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNavigates()) {
            CatalogItem item = AppModuleUtils.getNavigateArgs(navigate);
            item.setNavigate(navigate);
            Fragment fragment = NavigateExtKt.haveSecondNavigate(navigate) ? new SecondNav() : AppModuleUtils.getViewContentFragment(this, item);
            if (fragment instanceof SecondNav) {
                fragment.setArguments(new Bundle());
                fragment.getArguments().putParcelable("catalog", item);
                fragment.getArguments().putParcelableArrayList("catalogs", new ArrayList<CatalogItem>());
            }
            if (fragment != null) {
                // Here the fragment must already hold an arguments Bundle; SecondNav gets one
                // above, and other fragments must get one from AppModuleUtils. An entry that
                // yields no fragment gets no tab. Page and title are added together, so index i in
                // both lists refers to the same entry.
                fragment.getArguments().putParcelable("navigate", navigate);
                pages.add(fragment);
                titles.add(navigate.name);
            }
        }
        ViewPager pager = findViewById(R.id.home_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Last page object passed to setPrimaryItem; it receives unChosoed when another page
            // becomes primary.
            Object current;

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // ViewPager calls setPrimaryItem repeatedly for the same page, so this identity
                // check limits choosed and unChosoed to one call per actual page change.
                if (object != current) {
                    if (current instanceof INaviateState) {
                        ((INaviateState) current).unChosoed();
                    }
                    current = object;
                    if (object instanceof INaviateState) {
                        ((INaviateState) object).choosed();
                    }
                }
            }
        });
        TabLayout tabs = findViewById(R.id.home_tabs);
        tabs.setupWithViewPager(pager);
        int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // A value of -1 means no main color is configured, and the tabs keep their layout colors.
        // Otherwise unselected tab text is a fixed grey and the selected tab and its indicator
        // take the main color.
        if (color != -1) {
            tabs.setSelectedTabIndicatorColor(color);
            tabs.setTabTextColors(0xFF666666, color);
        }
    }
}
