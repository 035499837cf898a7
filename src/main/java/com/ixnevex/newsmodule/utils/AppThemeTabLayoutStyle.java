/*
 * Colors tab layouts with the theme tint from DefaultBgUtil: the selected tab text and the
 * indicator use the tint, and unselected text uses tab_text_normal.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;

import com.androidkun.xtablayout.XTabLayout;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;

public class AppThemeTabLayoutStyle {

    public static void setTabLayoutColor(Context context, TabLayout tabLayout) {
        int tint = DefaultBgUtil.getTintColor(context);
        tabLayout.setTabTextColors(ContextCompat.getColor(context, R.color.tab_text_normal), tint);
        tabLayout.setSelectedTabIndicatorColor(tint);
    }

    public static void setLanmeLor2TabLayoutColor(Context context, XTabLayout tabLayout) {
        // This call compiles only because XTabLayout is a TabLayout, so it receives the same
        // colors.
        setTabLayoutColor(context, tabLayout);
    }
}
