/*
 * At process start this publishes the application through the static AppDoSomething.doSomething
 * and HqyUserSDK.application fields. It then initialises the global ImageLoader with memory and
 * disk caching as the default options for display calls.
 */
package com.ixnevex.appfactory.dexapplication;

import android.app.Application;

import com.ixnevex.assembly.app.AppDoSomething;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelrelia.app.user.net.HqyUserSDK;

public class AppFactoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppDoSomething.doSomething = new AppDoSomething(this);
        HqyUserSDK.application = this;
        // ImageLoader ignores init when it is already initialised, so any existing instance is
        // destroyed first to let the configuration below take effect.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
    }
}
