/*
 * Builds an explicit Intent for AppHomeActivity; callers start it themselves.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.Intent;

import com.ixnevex.appfactory.activity.home.AppHomeActivity;

public class HomePageEntrance {

    public static Intent getHomeActivity(Context context) {
        return new Intent(context, AppHomeActivity.class);
    }
}
