/*
 * Start-up helpers: initNormal creates the cache directory, initOther copies the open_afp_adv
 * resource flag into DataInvokeUtil and needs AppDoSomething.doSomething set first, and
 * initMofunSDK only logs the key it is given.
 */
package com.ixnevex.appfactory.dexapplication;

import android.util.Log;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.io.File;

public class AppInit {

    public static void initNormal() {
        new File(FileUtil.CACHE).mkdirs();
    }

    public static void initOther() {
        DataInvokeUtil.OpenAfpAdv = AppDoSomething.doSomething.getApp().getResources().getBoolean(R.bool.open_afp_adv);
    }

    public static void initMofunSDK(String morefunKey) {
        Log.i("AppInit", "MoreFun SDK is not part of this build, key " + morefunKey);
    }
}
