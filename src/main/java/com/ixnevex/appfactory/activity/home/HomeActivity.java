/*
 * Runs the launch screen: it shows a cached or bundled splash image, starts background services,
 * analytics and location, loads the app configuration, and then routes to an optional start
 * advert, a guide screen or the home screen. Two paths race to load the configuration. The
 * location callback starts a server config request, while a timeout (this activity posted on
 * handler as a Runnable) falls back to the cached or packaged config. The server path cancels the
 * posted timeout; once the timeout path runs it sets isDelayed, and later server, location and
 * advert callbacks then only log. MaxDelayTime, measured from CreateTime, sets both that timeout
 * and the minimum time the splash stays up. Routes converge on decideLauncher, which starts the
 * next activity and finishes this one; killP ends the whole process.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;

import beecloudpaysdk.utils.net.PayDataInvokeUtils;

import cn.jpush.android.api.JPluginPlatformInterface;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.pelrelia.admode.IAdResultItem;
import com.pelrelia.admode.ssp.bean.SSPAdModel;
import com.pelrelia.android.analytics.HqyAgent;
import com.pelrelia.app.user.net.HqyUserSDK;
import com.pelrelia.sb.live.sdk.HqyLiveModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.StartAdInfoActivity;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.dexapplication.AppInit;
import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.appfactory.utils.AppPermissionUtils;
import com.ixnevex.appfactory.utils.ServerConfigRx;
import com.ixnevex.appfactory.utils.UpdateConfigs;
import com.ixnevex.appfactory.view.FaceBookImage;
import com.ixnevex.appfactory.view.FaceBookImgLoadingListener;
import com.ixnevex.assembly.app.AppDoSomething;
import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.AppfactoryPermissionUtils;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.CountDownTimerUtil;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.LogcatHelper;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.RoundProgressBar;
import com.ixnevex.cloud.ijkplayersdk.auth.AesCBC;
import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;
import com.ixnevex.model.interfaces.IPersmissonsAction;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.OtherConfigReceiver;
import com.ixnevex.model.utils.SDKNewsItemJump;
import com.ixnevex.newsmodule.service.AudioItem;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.reslib.analysis.AnalysisUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.service.global.AppGlobalService;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.util.AdApiUtils;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Launch activity. As a Runnable, its run() is the configuration timeout that handler posts and
 * that the other callbacks cancel with handler.removeCallbacks(HomeActivity.this). As an
 * IPersmissonsAction, it supplies the required and optional permission lists and the reaction to a
 * denial.
 */
public class HomeActivity extends AppCompatActivity implements IPersmissonsAction, Runnable {

    /**
     * Set by AdImgLoadComplete once the advert image loaded or failed. The 8-second advert timer
     * only routes onward while this is still false.
     */
    protected boolean isAdLoadFinish = false;
    /**
     * Set when the 8-second advert timer fired before the image arrived. A later image completion
     * then skips the countdown and goes on to decideLauncher, and a later failure does nothing.
     */
    protected boolean timeOut = false;
    /**
     * Circular skip button over the advert. It is shown, coloured and given its maximum only once
     * an advert image has loaded.
     */
    protected RoundProgressBar splash_adv_ship;
    protected FaceBookImage splash_imageView;
    /**
     * Timer for the 8-second advert image timeout. It is cancelled when either image callback
     * arrives and in onDestroy.
     */
    protected Timer timer;
    /**
     * Skip countdown created when the advert image is shown. The skip button and the advert click
     * both cancel it before navigating.
     */
    protected CountDown countDownTimer;
    BaiduLocationUtils baiduLocationUtils;
    FaceBookImage adImageView;
    /**
     * Configuration parsed from the local cache file, or from the bundled assets, before any
     * server response arrives. It stays null until the background task in getFuckTime assigns it.
     * compareGuideImageIsNew compares its guide images with the current ones.
     */
    AppFactoryGlobalConfig.ServerAppConfigInfo cacheConfigInfo;
    /**
     * True when shared preferences record that the splash image finished caching. It is read in
     * afterCreateView and defaults to false when the key is absent.
     */
    public boolean isCacheComplete;
    /**
     * Set in finish(). Afterwards run() does nothing, checkVersion reports true so that nextStep
     * is skipped, and dispatchKeyEvent swallows every key.
     */
    boolean isFinish;
    /**
     * Set when an advert click opened the Mofun SDK. When the user comes back, onResume sees it
     * and continues to decideLauncher.
     */
    boolean isJumpMofun;
    /**
     * Whether the image at nativeSaveUrl is already downloaded. Together with isCacheComplete and
     * a non-empty URL, it selects the cached splash in initView.
     */
    public boolean cached;
    public String nativeSaveUrl;
    /**
     * Main-thread handler. The config timeout is posted on it with this activity as the Runnable,
     * and nextStep, onComplete and other delayed steps are posted here too.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Splash duration in milliseconds, 3000 by default. It is overridden by the splash_showtime
     * resource and by the configured starting_img_time (seconds times 1000). It is both the
     * deadline for the config race and the minimum time before the advert step.
     */
    public long MaxDelayTime = 3000;
    /**
     * Advert audio player created by initAdvertAudio. It is paused and resumed with the activity
     * and stopped on skip, on countdown end and in onDestroy.
     */
    protected MusicPlayer player;
    /**
     * Handle to the config or second-nav request currently running. It is disposed before a new
     * request replaces it, and in finish().
     */
    ServerConfigRx serverConfigRx;
    /**
     * Start time set in initApp. Both checkDelayTime and nextStep measure the elapsed splash time
     * from this value.
     */
    protected long CreateTime;
    /**
     * Raw configuration JSON text last chosen, from the cache file, the assets or the server
     * response. getSecondNav and getDefault parse it again to load the second-level navigation.
     */
    String jsonConfig;
    /**
     * File name under FileUtil.CACHE where the cached configuration is read from.
     */
    protected final String ConfigFileName = "configuration.json";
    final String TAG = getClass().getSimpleName();
    private JPluginPlatformInterface pHuaweiPushInterface;
    /**
     * Text read by the background task in getFuckTime; cleared in onDestroy.
     */
    String configCache;
    /**
     * Set once the timeout path runs. From then on, server, location and advert callbacks only log
     * instead of routing, so a single path drives navigation.
     */
    boolean isDelayed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any lifecycle callback, because onStart, onStop and onActivityResult
        // forward to it.
        pHuaweiPushInterface = new JPluginPlatformInterface(getApplicationContext());
        // Logcat collection starts only when the open_logcata_collect resource is exactly "1".
        if ("1".equals(getResources().getString(R.string.open_logcata_collect))) {
            LogcatHelper.getInstance(this).start();
        }
        setContentView(getLayoutResID());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        NativeDataSaveKey.generatePkgValue(getApplicationContext());//缓存pkg
        // The permission request is posted 400 ms after layout, with this activity as both context
        // and permission action. The permission lists come from getMustPermissons and
        // getNormalPermissons, and someOnePermissionDenied handles a refusal.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppPermissionUtils.invokeStartPermission(HomeActivity.this, HomeActivity.this, true);
            }
        }, 400);
    }

    /**
     * Marks the activity as finishing before delegating, so pending callbacks that check isFinish
     * stop. It then disposes and drops the running config request and turns off the exit
     * transition animation.
     */
    @Override
    public void finish() {
        isFinish = true;
        Log.w("FUCK", "home page finish");
        super.finish();
        if (serverConfigRx != null) {
            serverConfigRx.dispose();
        }
        serverConfigRx = null;
        overridePendingTransition(0, 0);
    }

    /**
     * Returns true, meaning handled, for every D-pad direction and centre key, so the splash
     * cannot be navigated with a remote or pad. Once the activity is finishing, every key is
     * consumed; otherwise other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (isFinish || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT)
            return true;
        return super.dispatchKeyEvent(event);
    }

    /**
     * killP is posted to the decor view, so it runs after super.onBackPressed has returned. Back
     * therefore ends the whole process rather than only closing this screen.
     */
    @Override
    public void onBackPressed() {
        getWindow().getDecorView().post(new Runnable() {
            public void run() {
                killP();
            }
        });
        super.onBackPressed();
    }

    /**
     * Finishes the activity, stops log capture and app analytics, and then kills the process and
     * exits the VM. No statement after a killP call can be relied on to run.
     */
    protected final void killP() {
        finish();
        LogcatHelper.getInstance(this).stop();
        AnalysisUtils.killAppAnalysis(getApplicationContext());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        pHuaweiPushInterface.onStart(this);
        Log.w(TAG, "splash start:" + DateParse.formatDate(System.currentTimeMillis(), null));
    }

    @Override
    protected void onStop() {
        super.onStop();
        pHuaweiPushInterface.onStop(this);
    }

    /**
     * Layout used by onCreate; a subclass can override it to use a different splash layout.
     */
    public int getLayoutResID() {
        return R.layout.activity_splash_4jinan;
    }

    /**
     * Reads the splash cache flag and URL from shared preferences, defaulting to false and "" when
     * a key is missing, and checks whether that URL is already downloaded. It then binds the
     * splash and advert image views, switches to full screen and gives both image views a 450 ms
     * fade.
     */
    public void afterCreateView() {
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, this);
        isCacheComplete = ((map != null && map.containsKey(NativeDataSaveKey.SplashImage)) ? (Boolean) map.get(NativeDataSaveKey.SplashImage) : false);
        map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        nativeSaveUrl = ((map != null && map.containsKey(NativeDataSaveKey.SplashImageURL)) ? map.get(NativeDataSaveKey.SplashImageURL).toString() : "");
        cached = FaceBookImage.isImageDownloaded(nativeSaveUrl);
        splash_imageView = Utility.findViewById(getWindow().getDecorView(), R.id.splash_imageView);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adImageView = Utility.findViewById(getWindow().getDecorView(), R.id.adImageView);
        int TIME = 450;
        splash_imageView.setFadeDuration(TIME);
        adImageView.setFadeDuration(TIME);
    }

    public void initView() {
        // The regex accepts an optional minus sign followed by digits, so "5" gives 5000 ms. A
        // value such as "2.5" or an empty string does not match and leaves MaxDelayTime unchanged.
        String splash_showtime = getResources().getString(R.string.splash_showtime);
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        if (pattern.matcher(splash_showtime).matches()) {
            MaxDelayTime = Integer.valueOf(splash_showtime) * 1000;
        }
        // The cached splash is used only when all three conditions hold. Otherwise the bundled
        // drawable is shown at once with no fade.
        if (isCacheComplete && !TextUtils.isEmpty(nativeSaveUrl) && cached) {
            loadSplashImageFromCache();
        } else {
            splash_imageView.setFadeDuration(0);
            splash_imageView.setActualImageResource(R.drawable.splash_image, this);
        }
        // initApp sets CreateTime, which getFuckTime later uses in checkDelayTime to schedule the
        // timeout, so this order matters.
        initApp();
        getOtherConfig();
        getFuckTime();
    }

    /**
     * Reads the configuration on a background thread, preferring the cache file and then the
     * bundled asset. It builds cacheConfigInfo from that text and may adjust MaxDelayTime.
     * onPostExecute then runs checkDelayTime on the main thread to arm the timeout. Parse errors
     * are swallowed, which keeps the MaxDelayTime from initView.
     */
    void getFuckTime() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                configCache = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
                if (TextUtils.isEmpty(configCache)) {
                    configCache = AssetsManager.getTextFromAssetsFile(HomeActivity.this, getString(R.string.app_global_configpath));
                }
                // Assigned even when no text was found, so compareGuideImageIsNew then sees a
                // non-null but empty config.
                cacheConfigInfo = new AppFactoryGlobalConfig.ServerAppConfigInfo();
                jsonConfig = configCache;
                if (!TextUtils.isEmpty(configCache)) {
                    try {
                        JSONObject data = new JSONObject(configCache).optJSONObject("data");
                        cacheConfigInfo.initServerConfig(data, true, HomeActivity.this);
                        // Example: a starting_img_time of 4 gives 4000 ms. A value of 1 gives
                        // 1000, which is not above 1000, so the splash_showtime resource is used
                        // instead if it is an integer. A value of 0 leaves MaxDelayTime as it was.
                        if (cacheConfigInfo.getStarting_img_time() > 0) {
                            MaxDelayTime = cacheConfigInfo.getStarting_img_time() * 1000;
                            if (MaxDelayTime <= 1000) {
                                String splash_showtime = getResources().getString(R.string.splash_showtime);
                                Pattern pattern = Pattern.compile("^-?[0-9]+");
                                if (pattern.matcher(splash_showtime).matches()) {
                                    MaxDelayTime = Integer.valueOf(splash_showtime) * 1000;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                checkDelayTime();
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Arms the config timeout for the remaining splash time. Example: with MaxDelayTime at 3000
     * and 1200 ms elapsed since CreateTime, this is posted for 1800 ms. If 3000 ms or more have
     * already passed, run() is called immediately.
     */
    void checkDelayTime() {
        long delay = System.currentTimeMillis() - CreateTime;
        if (delay >= MaxDelayTime) {////直接跑
            isDelayed = true;
            run();
        } else {
            delay = MaxDelayTime - delay;
            handler.postDelayed(this, delay);
        }
    }

    /**
     * Fetches the supplementary configuration independently of the config race.
     * OtherConfigCallBack applies the result to the global config whenever it arrives.
     */
    protected void getOtherConfig() {
        OtherConfigCallBack callBack = new OtherConfigCallBack();
        DataInvokeUtil.getOtherConfig(callBack, new OtherConfigReceiver());
    }

    /**
     * Timeout path. It marks the race as lost for the other callbacks, loads the cached or
     * packaged config and goes through getSecondNav straight to decideLauncher, which skips the
     * version check and the advert step.
     */
    @Override
    public void run() {
        if (!isFinish) {
            isDelayed = true;
            serverConfigRx = null;
            loadNativeServerCacheConfig();
            getSecondNav();
        }
    }

    /**
     * Initialises SDKs and services. CreateTime is taken after the SDK setup, so that setup time
     * is not counted in the splash duration. The location request started here is what triggers
     * the server config request.
     */
    protected void initApp() {
        AppInit.initNormal();
        AppInit.initOther();
        intiThirdPlatform();
        CreateTime = System.currentTimeMillis();
        DataInvokeUtil.initVariable(this);
        startGlobalService();
        splash_adv_ship = Utility.findViewById(getWindow().getDecorView(), R.id.splash_adv_ship);
        getNativeLocation();
        iniDownLoadService();
    }
    /**
     * 初始化下载管理器，开启下载任务
     */
    private void iniDownLoadService() {
        Log.i("test", "onProcess:iniDownLoadService");
        // Starts DownloadManagers as a started service on the application context, so it is not
        // tied to this activity.
        Intent intent = new Intent(getApplicationContext(), DownloadManagers.class);
        getApplicationContext().startService(intent);
    }


    /**
     * Stores the location result in the global config. Whether location succeeds or fails, it then
     * cancels the timeout and requests the server config, unless the timeout path has already run.
     * The location client is disposed in both callbacks.
     */
    protected void getNativeLocation() {
        baiduLocationUtils = new BaiduLocationUtils();
        baiduLocationUtils.start(this, new BaiduLocationUtils.BaiduLocationListener() {
            @Override
            public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
                baiduLocationUtils.dispose();
                AppFactoryGlobalConfig.locationAddress = baiduLocationModel.address;
                AppFactoryGlobalConfig.latitude = baiduLocationModel.latitude;
                AppFactoryGlobalConfig.longitude = baiduLocationModel.longitude;
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    loadServerConfig();
                }
            }

            @Override
            public void getLocationFailed() {
                baiduLocationUtils.dispose();
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    loadServerConfig();
                }
            }
        });
    }

    protected void intiThirdPlatform() {
        // Only the Baidu statistics key and channel below are used to start statistics.
        getString(R.string.tingyun_appkey);
        String baiduappkey = getString(R.string.baidutongjikey);
        String baiduchannelname = getString(R.string.baidutongji_channel_name);
        // Statistics are started, with debug output on, only when a key is configured.
        if (!TextUtils.isEmpty(baiduappkey)) {
            StatService.setDebugOn(true);
            StatService.setAppKey(baiduappkey);
            StatService.setAppChannel(baiduchannelname);
            StatService.start(getApplicationContext());
        }
    }

    /**
     * Requests the server configuration. On a response with state true, it applies the server
     * starting_img_time, broadcasts the starting image URL, sets the loading drawable and
     * continues to goHome. On state false or on failure, it falls back to the cached or packaged
     * config and loads the second-level navigation through getDefault, which also ends in goHome.
     * Every branch first cancels the timeout, so from then on only goHome's chain advances the
     * launch.
     */
    protected void loadServerConfig() {
        serverConfigRx = new ServerConfigRx().loadServerConfig(new ServerConfigRx.ConfigSecondNavCallBack() {
            @Override
            public void ready(JSONObject jsonObject) {
                boolean state = jsonObject.optBoolean("state", false);
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    if (state) {
                        // The server response replaces jsonConfig, so a later getSecondNav parses
                        // the server version.
                        jsonConfig = jsonObject + "";
                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getStarting_img_time() > 0)
                            MaxDelayTime = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getStarting_img_time() * 1000;
                        updateSplashService(AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getStarting_img());
                        Log.w(TAG, "getServerAppConfig Success");
                        loadDefaultLoadingImg();
                        goHome();
                    } else {
                        loadNativeServerCacheConfig();
                        getDefault();
                    }
                }
            }

            @Override
            public void failed() {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    loadNativeServerCacheConfig();
                    getDefault();
                }
            }

            // Disposes the current request, then loads all second-level navigation from
            // jsonConfig. Success, failure and an unparsable jsonConfig all continue to goHome.
            void getDefault() {
                try {
                    if (serverConfigRx != null) {
                        Log.w("FUCK", "清除一波再说");
                        serverConfigRx.dispose();
                    }
                    serverConfigRx = null;
                    serverConfigRx = new ServerConfigRx().loadAllSecondNav(new JSONObject(jsonConfig), new ServerConfigRx.ConfigSecondNavCallBack() {
                        @Override
                        public void ready(JSONObject jsonObject) {
                            goHome();
                        }

                        @Override
                        public void failed() {
                            goHome();
                        }
                    }, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    goHome();
                }
            }
        }, true);
    }

    /**
     * Initialises the global config from the cached file. An empty file or invalid JSON falls back
     * to the packaged config. jsonConfig is set to the cached text before parsing.
     */
    protected void loadNativeServerCacheConfig() {//获取缓存配置文件
        String config = FileUtil.readTextFile(FileUtil.CACHE + ConfigFileName);
        jsonConfig = config;
        if (TextUtils.isEmpty(config)) {
            loadNativePackageConfig();
        } else {
            try {
                JSONObject data = new JSONObject(config).optJSONObject("data");
                AppFactoryGlobalConfig.initServerConfig(data, false, this);
                Log.w("sb", "app配置初始化成功");
                if (!loadDefaultLoadingImg())
                    loadServerDefaultLoadingImage();
            } catch (JSONException e) {
                e.printStackTrace();
                loadNativePackageConfig();
            }
        }
    }

    /**
     * Last-resort configuration from the bundled asset. Any exception, such as a missing asset or
     * invalid JSON, shows an error toast and kills the process, since the app cannot start without
     * a configuration.
     */
    protected void loadNativePackageConfig() {//包内默认配置
        String config = AssetsManager.getTextFromAssetsFile(this, getString(R.string.app_global_configpath));
        jsonConfig = config;
        try {
            JSONObject data = new JSONObject(config).optJSONObject("data");
            AppFactoryGlobalConfig.initServerConfig(data, true, this);
            if (!loadDefaultLoadingImg())
                loadServerDefaultLoadingImage();
            Log.w("sb", "app配置缓存不存在 用包内默认");
        } catch (Exception e) {
            e.printStackTrace();
            Utility.showToast(this, R.string.getappconfig_error);
            killP();
        }
    }

    /**
     * Broadcasts an AppGlobalBroadcast intent with code 1, the package name and the new splash
     * image URL.
     */
    protected void updateSplashService(String url) {
        Intent intent = new Intent();
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("pkg", getPackageName());
        intent.putExtra("code", 1);
        intent.putExtra("url", url);
        sendBroadcast(intent);
    }

    /**
     * Same broadcast as updateSplashService but with code 3, carrying the advert audio URL.
     */
    protected void updateAdvertAudioService(String url) {
        Intent intent = new Intent();
        intent.putExtra("pkg", getPackageName());
        intent.setAction("AppGlobalBroadcast");
        intent.putExtra("code", 3);
        intent.putExtra("url", url);
        sendBroadcast(intent);
    }

    /**
     * A failure to start AppGlobalService is only logged, and the launch continues.
     */
    protected void startGlobalService() {
        try {
            Intent intent = new Intent();
            intent.setClass(this, AppGlobalService.class);
            getApplicationContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Loads the splash image from the URL stored in shared preferences. initView calls it only
     * after that URL was found to be non-empty and downloaded.
     */
    protected void loadSplashImageFromCache() {
        Map<String, ? extends Object> map = null;
        map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        String s = (map.containsKey(NativeDataSaveKey.SplashImageURL)) ? map.get(NativeDataSaveKey.SplashImageURL).toString() : "";
        splash_imageView.load(s);
    }

    /**
     * Sets the advert host from the config and chooses the default loading drawable. The file name
     * that FileUtil.getFileNameNoSuffix derives from loading_img is looked up as a drawable
     * resource, falling back to default_loading when there is no such resource. It then starts the
     * remote image load, which can replace this drawable later, and returns true.
     */
    protected boolean loadDefaultLoadingImg() {
        DataInvokeUtil.BMS_ADHOPST = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getAd_host();
        String fileName = FileUtil.getFileNameNoSuffix(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLoading_img());
        int fileId = Utility.getResId(this, fileName, "drawable");
        if (fileId <= 0)
            fileId = R.drawable.default_loading;
        Drawable drawable = getResources().getDrawable(fileId);
        if (drawable == null) {
            drawable = getResources().getDrawable(R.drawable.default_loading);
        }
        AppFactoryGlobalConfig.defaultImageLoadDrawable = drawable;
        loadServerDefaultLoadingImage();
        return true;
    }

    ////加载远程默认图
    protected void loadServerDefaultLoadingImage() {
        ImageLoader.getInstance().loadImage(AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this)
                .getLoading_img(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null)
                    AppFactoryGlobalConfig.defaultImageLoadDrawable = new BitmapDrawable(AppDoSomething.doSomething.getApp().getResources(), loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                onLoadingFailed(null, null, null);
            }
        });
    }

    /**
     * Continues the server path unless the timeout already ran. It cancels the timeout and hands
     * over to the update flow if checkVersion takes control; otherwise it calls nextStep.
     */
    protected void goHome() {
        if (isDelayed) {
            Log.w(TAG, "已经超过配置时间 ");
        } else {
            handler.removeCallbacks(HomeActivity.this);
            if (!checkVersion()) {
                nextStep();
            }
        }
    }

    /**
     * Holds the splash until MaxDelayTime has passed since CreateTime, then shows the advert.
     * Example: with MaxDelayTime at 3000 and 2200 ms elapsed, initAdImageView runs 800 ms later;
     * with 3500 ms elapsed it runs immediately.
     */
    protected void nextStep() {
        final long delay = System.currentTimeMillis() - CreateTime;
        if (delay >= MaxDelayTime) {
            initAdImageView();
        } else {
            final long d = MaxDelayTime - delay;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAdImageView();
                }
            }, d);
        }
    }

    /**
     * Returns true when the update flow takes over or the activity is finishing, so goHome does
     * not call nextStep. An is_force of 1 starts the forced update and stops here. An older
     * version shows the update prompt, whose continue action resumes nextStep. It returns false
     * only when no update applies.
     */
    private boolean checkVersion() {
        if (!isFinish) {
            UpdateConfigs updateconfig = new UpdateConfigs(this);
            AppFactoryGlobalConfig.ServerAppConfigInfo configinfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
            if (configinfo.getIs_force() == 1) {//强制更新
                updateconfig.forceUpdate(configinfo.getUpdate_url());
                return true;
            } else if (updateconfig.isNeedUpdate(configinfo.getAndroid_update_versio())) {
                updateconfig.updateInfo(new UpdateConfigs.OnContinueListener() {
                    @Override
                    public void onContinue() {
                        nextStep();
                    }
                }, configinfo.getUpdate_url());
                return true;
            }
            return false;
        }
        return true;
    }



    /**
     * The live module API URL is replaced only when nrl is an http or https URL; the IM part is
     * initialised either way.
     */
    void initHqyLiveSDK() {
        String nrl = AppFactoryGlobalConfig.getAppServerConfigInfo(this).nrl;
        if (URLUtil.isNetworkUrl(nrl))
            HqyLiveModule.setApiUrl(nrl);
        HqyLiveModule.initIM(getApplication());
    }

    /**
     * Disposes any running request, then loads all second-level navigation from jsonConfig. Every
     * outcome, including unparsable JSON, ends in decideLauncher. It is called from the timeout
     * path and after returning from the advert detail screen.
     */
    public void getSecondNav() {
        try {
            if (serverConfigRx != null) {
                Log.w("FUCK", "清除一波再说");
                serverConfigRx.dispose();
            }
            serverConfigRx = null;
            serverConfigRx = new ServerConfigRx().loadAllSecondNav(new JSONObject(jsonConfig), new ServerConfigRx.ConfigSecondNavCallBack() {
                @Override
                public void ready(JSONObject jsonObject) {
                    decideLauncher();
                }

                @Override
                public void failed() {
                    decideLauncher();
                }
            }, true);
        } catch (JSONException e) {
            e.printStackTrace();
            decideLauncher();
        }
    }

    /**
     * Synchronized because it can be reached from the countdown, the skip and advert clicks, the
     * timers and network callbacks. The live SDK and Mofun SDK are initialised before any screen
     * is chosen. A need_guideimg resource that is non-empty and not "1" skips the guide
     * completely.
     */
    protected synchronized void decideLauncher() {//判断是否有引导图,是否有新版引导图 决定是否进首页或引导页
        boolean guideIsEmpty = false;
        initHqyLiveSDK();
        AppInit.initMofunSDK(AppFactoryGlobalConfig.getAppServerConfigInfo(this).morefun2);
        String need_guideimg = getResources().getString(R.string.need_guideimg);
        if (!TextUtils.isEmpty(need_guideimg) && !"1".equals(need_guideimg)) {
            initHomeActivity();
            return;
        }
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(NativeDataSaveKey.GuideImageLooked, this);
        boolean hadLooked = (map != null && map.containsKey(NativeDataSaveKey.GuideImageLooked)) ? (Boolean) map.get(NativeDataSaveKey.GuideImageLooked) : false;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == 0) {
            guideIsEmpty = true;
        }
        // Example: guide already seen and unchanged goes home. Guide seen but changed, or never
        // seen, opens GuideActivity when the server lists guide images. With no guide images, it
        // goes home.
        if (hadLooked && !compareGuideImageIsNew())//true说明有新
            initHomeActivity();
        else if (!guideIsEmpty)
            initGuideActivity();
        else//服务器没引导图时
            initHomeActivity();
    }

    /**
     * Reports false, meaning not new, only when a cached config exists and
     * GuideActivity.compareGuideImage accepts the cached and current guide JSON. A missing cache
     * or any exception counts as new.
     */
    protected boolean compareGuideImageIsNew() {
        if (cacheConfigInfo == null)
            return true;
        try {
            String cache = cacheConfigInfo.getGuide_img_json().toString();
            String server = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img_json().toString();
            if (GuideActivity.compareGuideImage(cache, server))
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Before leaving, broadcasts the configured starting image when it differs from the URL stored
     * in preferences, so a changed splash is requested. It then opens the guide and finishes this
     * activity.
     */
    protected void initGuideActivity() {//初始化引导界面
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        String s = (map != null && map.containsKey(NativeDataSaveKey.SplashImageURL)) ? map.get(NativeDataSaveKey.SplashImageURL).toString() : "";
        String newUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getStarting_img();//缓存图储存
        if (!TextUtils.isEmpty(newUrl) && !newUrl.equals(s)) {
            updateSplashService(newUrl);
        }
        Intent intent = new Intent();
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Adverts run only when is_ad is 1. ad_type 1 uses the older start-advert API. ad_type 2 uses
     * the SSP advert when position_id is positive and otherwise skips the advert. Any other type
     * follows DataInvokeUtil.OpenAfpAdv, choosing the SSP advert under the same position check or
     * the older API.
     */
    protected void initAdImageView() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_ad() == 1) {
            int adType = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_type();
            if (adType == 1) {
                invokeOldAppfactoryStartAd();
            } else if (adType == 2) {
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getPosition_id() > 0) {
                    Log.w(TAG, "有广告配置");
                    invokeAfpStartAd();
                } else {
                    decideLauncher();
                }
            } else {
                if (DataInvokeUtil.OpenAfpAdv) {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getPosition_id() > 0) {
                        Log.w(TAG, "有广告配置");
                        invokeAfpStartAd();
                    } else {
                        decideLauncher();
                    }
                } else {
                    invokeOldAppfactoryStartAd();
                }

            }
        } else {
            decideLauncher();
        }
    }

    /**
     * Requests an SSP image advert for the configured position and uses only the first result. A
     * null result, an empty image, an exception such as an empty result list or an unparsable
     * colour, or a request failure all continue to decideLauncher, unless the timeout already ran.
     */
    protected void invokeAfpStartAd() {
        String positionId = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getPosition_id() + "";
        AdApiUtils.getAdApi().getImgAdData(AdApiUtils.parseSSPParam(positionId, AdApiUtils.SSP_ID)).enqueue(new AdApiUtils.SimpleAdCallBack<SSPAdModel>(SSPAdModel.class) {
            @Override
            protected void onResponse(SSPAdModel result) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    try {
                        if (result != null) {
                            String url = result.getAdResults().get(0).getClickJumpUrl();
                            String advertImg = result.getAdResults().get(0).getSrcUrl();
                            Log.e("", "=sadv=" + advertImg);
                            String advertAudio = "";
                            // The display time defaults to 1 second when the result cannot supply
                            // one.
                            int count = 1;
                            try {
                                count = result.getAdResults().get(0).getShowTime();
                            } catch (Exception e) {
                            }
                            if (!TextUtils.isEmpty(advertAudio)) {
                                updateAdvertAudioService(advertAudio);//缓存音频和路径
                            }
                            if (!TextUtils.isEmpty(advertImg)) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(NativeDataSaveKey.AdvertImageURL, advertImg);
                                // Saves the advert image URL to shared preferences under
                                // AdvertImageURL before loading it.
                                AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, map, HomeActivity.this);
                                String colorString = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getColor();
                                splash_adv_ship.setCricleProgressColor(Color.parseColor(colorString));
                                splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                                AdImgLoadComplete mAdImgLoadComplete = new AdImgLoadComplete(count, url, advertAudio, result.getAdResults().get(0));
                                adImageView.setLoadingListener(mAdImgLoadComplete);
                                adImageView.load(advertImg);
                                // Runs on the Timer thread, which is why decideLauncher is sent
                                // back with runOnUiThread. It routes onward only if the image has
                                // not reported load or failure within 8 seconds.
                                TimerTask task = new TimerTask() {

                                    @Override
                                    public void run() {
                                        if (isDelayed) {
                                            Log.w(TAG, "已经超过配置时间 ");
                                        } else {
                                            handler.removeCallbacks(HomeActivity.this);
                                            if (!isAdLoadFinish) {
                                                Log.w("sb", "广告图片加载超时 进首页");
                                                timeOut = true;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        decideLauncher();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                };
                                timer = new Timer();
                                timer.schedule(task, 8000);
                            } else {
                                Log.w("sb", "广告为空 进首页");
                                decideLauncher();
                            }
                        } else {
                            decideLauncher();
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "广告处理异常");
                        decideLauncher();
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    decideLauncher();
                }
            }
        });
    }

    /**
     * Fetches the start advert from the older API. From data it takes url, img, tag (default 2),
     * audio and seconds (default 1). Any missing image, state false, parse exception, failure or
     * other response goes to decideLauncher, unless the timeout already ran.
     */
    protected void invokeOldAppfactoryStartAd() {
        DataInvokeUtil.getStartAdInfo(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    if (result.state) {
                        try {
                            JSONObject data = result.orginData.optJSONObject("data");
                            final String url = data.optString("url", "");
                            String advertImg = data.optString("img", "");
                            // An image chosen from the imgs object by getImages overrides img when
                            // it is non-empty.
                            String matchAdImg = (String) AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getImages(data.optJSONObject("imgs"),HomeActivity.this);
                            if (!TextUtils.isEmpty(matchAdImg))
                                advertImg = matchAdImg;
                            int tag = data.optInt("tag", 2);
                            Log.e("", "=sadv=" + advertImg);
                            String advertAudio = data.optString("audio", "");
                            int count = data.optInt("seconds", 1);
                            if (!TextUtils.isEmpty(advertAudio)) {
                                // A non-empty audio URL is broadcast with code 3 before the image
                                // is shown, to request caching of the audio.
                                updateAdvertAudioService(advertAudio);//缓存音频和路径
                            }
                            if (!TextUtils.isEmpty(advertImg)) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put(NativeDataSaveKey.AdvertImageURL, advertImg);
                                AppSharePreference.saveData(NativeDataSaveKey.AdvertImageURL, map, HomeActivity.this);
                                String colorString = AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this).getColor();
                                splash_adv_ship.setCricleProgressColor(Color.parseColor(colorString));
                                splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
                                AdImgLoadComplete mAdImgLoadComplete = new AdImgLoadComplete(count, url, advertAudio, null);
                                // The tag travels with the listener and is passed to
                                // StartAdInfoActivity when the advert is clicked.
                                mAdImgLoadComplete.tag = tag;
                                adImageView.setLoadingListener(mAdImgLoadComplete);
                                adImageView.load(advertImg);
                                TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (isDelayed) {
                                            Log.w(TAG, "已经超过配置时间 ");
                                        } else {
                                            handler.removeCallbacks(HomeActivity.this);
                                            if (!isAdLoadFinish) {
                                                Log.w("sb", "广告图片加载超时 进首页");
                                                timeOut = true;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        decideLauncher();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                };
                                timer = new Timer();
                                timer.schedule(task, 8000);
                            } else {
                                Log.w("sb", "广告为空 进首页");
                                decideLauncher();
                            }
                        } catch (Exception e) {
                            Log.w("sb", "广告接口请求失败 进首页");
                            decideLauncher();
                        }
                    } else {
                        Log.w("sb", "广告接口请求失败 进首页");
                        decideLauncher();
                    }
                }
            }

            @Override
            public void Failure(Object obj) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    Log.w("sb", "广告接口请求失败 进首页");
                    decideLauncher();
                }
            }

            @Override
            public void otherData(String result) {
                if (isDelayed) {
                    Log.w(TAG, "已经超过配置时间 ");
                } else {
                    handler.removeCallbacks(HomeActivity.this);
                    Log.w("sb", "广告接口请求失败 进首页");
                    decideLauncher();
                }
            }
        }, new BaseMessageReciver());
    }

    /**
     * Image listener attached to adImageView that holds the advert's data for display and click
     * handling. afpAdvResult is null for adverts from the older API; otherwise it is passed to the
     * click statistics.
     */
    class AdImgLoadComplete implements NetImageView.ImgLoadingComplete, FaceBookImgLoadingListener {
        private int count = 0;
        private String url;
        private String advertAudio;
        IAdResultItem afpAdvResult;
        int tag = 2;//广告类型

        AdImgLoadComplete(int count, String url, String advertAudio, IAdResultItem afpAdvResult) {
            this.count = count;
            this.url = url;
            this.advertAudio = advertAudio;
            this.afpAdvResult = afpAdvResult;
        }

        /**
         * On a successful image load, it stops the 8-second timer and cancels the config timeout.
         * Unless that timer already fired, it hides the splash after 200 ms, starts the advert
         * audio, shows the skip button and starts the countdown, whose end calls decideLauncher.
         */
        @Override
        public void onComplete() {
            isAdLoadFinish = true;
            if (timer != null) timer.cancel();/////不开启第二个定时计时
            if (isDelayed) {
                Log.w(TAG, "已经超过配置时间 ");
            } else {
                handler.removeCallbacks(HomeActivity.this);
                if (!timeOut) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            splash_imageView.setVisibility(View.GONE);
                        }
                    }, 200);
                    initAdvertAudio(advertAudio);
                    splash_adv_ship.setVisibility(View.VISIBLE);
                    splash_adv_ship.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countDownTimer.cancel();
                            if (player != null) {
                                if (player.isPlaying())
                                    player.stop();
                            }
                            decideLauncher();
                        }
                    });
                    if (!TextUtils.isEmpty(url)) {
                        adImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                countDownTimer.cancel();
                                if (player != null) {
                                    if (player.isPlaying())
                                        player.stop();
                                }
                                AfpStaticsUtils.clickStatics(afpAdvResult);
                                // A Mofun URL opens the SDK and sets isJumpMofun so that onResume
                                // continues the launch. Other URLs open StartAdInfoActivity with
                                // request code 10086, and onActivityResult continues through
                                // getSecondNav.
                                if (SDKNewsItemJump.isMoreFunSDK(url)) {
                                    isJumpMofun = true;
                                    SDKNewsItemJump.jumpMoFunSDK(HomeActivity.this, url);
                                } else {
                                    ArticleItem articleItem = new ArticleItem();
                                    articleItem.setType(1001011);
                                    articleItem.setContent("95599");
                                    articleItem.setLinkNews(false);
                                    articleItem.setTitle(getResources().getString(R.string.adtitile));
                                    articleItem.setUrl(url);
                                    CatalogItem catalogItem = new CatalogItem();
                                    catalogItem.setCatname(getResources().getString(R.string.adtitile));
                                    Intent intent = new Intent(HomeActivity.this, StartAdInfoActivity.class);
                                    intent.putExtra("data", articleItem);
                                    intent.putExtra("catalog", catalogItem);
                                    intent.putExtra("url", url);
                                    intent.putExtra("tag", tag);
                                    intent.putExtra("title", getResources().getString(R.string.adtitile));
                                    intent.putExtra("share", true);
                                    intent.putExtra("newsType", "1001011");
                                    startActivityForResult(intent, 10086);
                                }
                            }
                        });
                    }
                    // Example: a count of 5 runs a 5000 ms countdown on a bar whose maximum is
                    // 5000. A count of 0 creates a zero-length countdown, but the bar maximum is
                    // set to 1000 so it is never zero.
                    countDownTimer = new CountDown(count * 1000);
                    if (count == 0) {
                        splash_adv_ship.setMax(1 * 1000);
                    } else {
                        splash_adv_ship.setMax(count * 1000);
                    }
                    Log.w("asd2", "     aaaaaaa");
                    countDownTimer.start();
                } else {
                    decideLauncher();
                }
            }
        }

        /**
         * On an image load failure, it stops the timer and goes to decideLauncher. Nothing happens
         * if the timer already fired and routed onward, or if the timeout path ran.
         */
        @Override
        public void loadFailed() {
            if (timer != null) timer.cancel();/////不开启第二个定时计时
            isAdLoadFinish = true;
            if (isDelayed) {
                Log.w(TAG, "已经超过配置时间 ");
            } else {
                handler.removeCallbacks(HomeActivity.this);
                if (!timeOut) {
                    decideLauncher();
                }
            }
        }
    }

    /**
     * Countdown that ticks every 10 ms and fills the skip button with the elapsed milliseconds.
     * When it finishes, it stops the advert audio and calls decideLauncher.
     */
    class CountDown extends CountDownTimerUtil {
        private long millisInFuture;

        public CountDown(long millisInFuture) {
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with millisInFuture at 3000 and 2400 ms remaining, the progress is set to
            // 600.
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));
        }

        @Override
        public void onFinish() {
            Log.e("", "CountDown === onFinish");
            if (player != null) {
                if (player.isPlaying())
                    player.stop();
            }
            decideLauncher();
        }
    }

    /**
     * Plays the advert audio in a loop. The locally stored file is used only when the saved name
     * equals the MD5 of this audio URL plus ".mp3" and the file exists on external storage;
     * otherwise the remote URL is streamed.
     */
    protected void initAdvertAudio(String advertAudio) {///广告音频
        String audioName = "";
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertAudioMD5Name, this);
        audioName = ((map != null && map.containsKey(NativeDataSaveKey.AdvertAudioMD5Name)) ? map.get(NativeDataSaveKey.AdvertAudioMD5Name).toString() : "");
        String audioPath = getAudioFilePath(audioName);
        AudioItem audio = new AudioItem();
        player = new MusicPlayer(this);
        player.setPlayCode(MusicPlayer.PlayCode.LOOP_PLAY);
        if (!TextUtils.isEmpty(audioPath) && audioName.equals(MD5Encoder.encode(advertAudio) + ".mp3")) {
            audio.url = audioPath;
        } else {
            audio.url = advertAudio;
        }
        player.addMediaObjs(audio);
        player.play();
    }

    /**
     * Returns a file URL for external-storage /advertAudio/<audioName> when storage is mounted,
     * the file exists and the name ends in ".mp3". In every other case it returns "".
     */
    protected String getAudioFilePath(String audioName) {
        boolean isSDCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (isSDCardExist) {
            String filepath = Environment.getExternalStorageDirectory().getPath() + "/advertAudio/" + audioName;
            File file = new File(filepath);
            if (file.exists() && filepath.endsWith(".mp3")) {
                return "file:///" + filepath;
            }
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, such as the advert detail opened with request 10086, resumes the
        // launch through getSecondNav. Request 10001 is additionally forwarded to the push plugin.
        getSecondNav();
        if (requestCode == 10001) {
            pHuaweiPushInterface.onActivityResult(this, requestCode, resultCode, data);
        }////华为推送授权
    }

    @Override
    @NonNull
    public String[] getMustPermissons() {
        return AppfactoryPermissionUtils.getSplashMustPermissions(this);
    }

    @NonNull
    @Override
    public String[] getNormalPermissons() {
        return AppfactoryPermissionUtils.getSplashNormalPermissions(this);
    }

    /**
     * A denied required permission ends the process after 500 ms.
     */
    @Override
    public void someOnePermissionDenied() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                killP();
            }
        }, 500);
    }

    /**
     * Broadcasts a changed starting image URL, as initGuideActivity does, then opens the activity
     * chosen by HomePageEntrance and finishes the splash.
     */
    protected void initHomeActivity() {//初始化首页
        Map<String, ? extends Object> map = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, this);
        String s = (map != null && map.containsKey(NativeDataSaveKey.SplashImageURL)) ? map.get(NativeDataSaveKey.SplashImageURL).toString() : "";
        String newUrl = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getStarting_img();//缓存图储存
        if (!TextUtils.isEmpty(newUrl) && !newUrl.equals(s)) {
            updateSplashService(newUrl);
        }
        Intent intent = HomePageEntrance.getHomeActivity(this);
        startActivity(intent);
        finish();
    }

    /**
     * Stops the location client, the advert timer and the audio. Playback is switched out of loop
     * mode before stopping.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (baiduLocationUtils != null) {
            baiduLocationUtils.dispose();
        }
        baiduLocationUtils = null;
        configCache = null;
        if (timer != null)
            timer.cancel();
        if (player != null) {
            player.setPlayCode(MusicPlayer.PlayCode.ORDER_PLAY);
            if (player.isPlaying())
                player.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w(TAG, "splash resume:" + DateParse.formatDate(System.currentTimeMillis(), null));
        JPushInterface.onResume(this);
        if (player != null) {
            player.resume();
        }
        // After returning from the Mofun SDK opened by an advert click, the launch continues here,
        // because no activity result arrives for that jump.
        if (isJumpMofun) {
            decideLauncher();
        }
        Log.w(TAG, "splash fragment onresume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Applies the supplementary configuration to the global config. Most values are copied only
     * when present. Failure and other responses are ignored, so the launch never waits on this
     * request.
     */
    class OtherConfigCallBack implements LoadNetworkBack<OtherConfigReceiver> {

        @Override
        public void Suceess(OtherConfigReceiver result) {
            if (result.state) {
                if (result.getmH5LoadImg() != null && !TextUtils.isEmpty(result.getmH5LoadImg())) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(AppDoSomething.doSomething.getApp()).setH5LoadImg(result.getmH5LoadImg());
                    GlideUtils.loadUrl(result.getmH5LoadImg(), AppDoSomething.doSomething.getApp());
                }
                if (result.getAudioBgImage() != null && !TextUtils.isEmpty(result.getAudioBgImage())) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(AppDoSomething.doSomething.getApp()).setAudioBgImage(result.getAudioBgImage());
                    GlideUtils.loadUrl(result.getAudioBgImage(), AppDoSomething.doSomething.getApp());
                }
                if (result.getHostSpider() != null && !TextUtils.isEmpty(result.getHostSpider())) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider = result.getHostSpider();
                }
                if (result.getMember() != null && !TextUtils.isEmpty(result.getMember())) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.member = result.getMember();
                }
                AppConfig config = new AppConfig(HomeActivity.this);
                // The server autoplay default is applied only when the user has not set autoplay
                // yet.
                if (!config.haveSetAutoPlay()) {
                    config.setAutoplay(result.isAutoPlay());
                }
                if (result.getCms() != null && !TextUtils.isEmpty(result.getCms())) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(HqyUserSDK.application).cms = result.getCms();
                }
                if (!TextUtils.isEmpty(result.getVms())) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(HqyUserSDK.application).vms = result.getVms();
                }
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels = result.isNeedInterestLabels();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior = result.isNeedUserBehavior();
                // The analytics base URL is replaced and analytics started only when behaviour
                // collection is on and a URL is supplied.
                if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior && !TextUtils.isEmpty(result.getHaihe())) {
                    HqyAgent.reSetBaseUrl(result.getHaihe());
                    AnalysisUtils.startAppAnalysis(AppDoSomething.doSomething.getApp());
                }
                if (result.getTasks() != null) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks = result.getTasks();
                }
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush = result.isOpenPush();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day = result.getPush_day();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin = result.getFeedbackLogin();

                // The AES key and IV are derived by taking the lowercase MD5 hex of the tenantid
                // and httprequest_encrypt_key resources and keeping characters 8 to 23, giving 16
                // characters each. Every encrypted field below is decrypted with them before it is
                // trimmed and stored.
                String key = HomeActivity.this.getResources().getString(R.string.tenantid);
                String iv = HomeActivity.this.getResources().getString(R.string.httprequest_encrypt_key);
                String skey = MD5Encoder.encode(key).toLowerCase().substring(8, 24);
                String siv = MD5Encoder.encode(iv).toLowerCase().substring(8, 24);
                String vms_cdn_iv = AesCBC.getInstance().decrypt(result.getVms_cdn_iv(), "utf-8", skey, siv, true);
                String vms_cdn_key = AesCBC.getInstance().decrypt(result.getVms_cdn_key(), "utf-8", skey, siv, true);

                String accessKeyId = AesCBC.getInstance().decrypt(result.getCps_access_key(), "utf-8", skey, siv, true);
                String accessKeySecret = AesCBC.getInstance().decrypt(result.getCps_access_secret(), "utf-8", skey, siv, true);

                String beecloud_app_id = AesCBC.getInstance().decrypt(result.getBeecloud_app_id(), "utf-8", skey, siv, true);
                String beecloud_app_secret = AesCBC.getInstance().decrypt(result.getBeecloud_app_secret(), "utf-8", skey, siv, true);
                String pay_weixin_app_id = AesCBC.getInstance().decrypt(result.getPay_weixin_app_id(), "utf-8", skey, siv, true);

                // The decrypted access key pair and the cps value are trimmed before they are
                // handed to the payment utilities.
                PayDataInvokeUtils.initPublicParams(accessKeySecret.trim(), accessKeyId.trim(), result.getCps().trim());

                // morefun_secret is decrypted, and it is stored only when the decrypted value is
                // non-empty, so an existing secret is kept otherwise.
                if (!TextUtils.isEmpty(AesCBC.getInstance().decrypt(result.morefun_secret, "utf-8", skey, siv, true))) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret = AesCBC.getInstance().decrypt(result.morefun_secret, "utf-8", skey, siv, true);
                }
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv = vms_cdn_iv.trim();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key = vms_cdn_key.trim();

                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_id = beecloud_app_id.trim();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_secret = beecloud_app_secret.trim();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.pay_weixin_app_id = pay_weixin_app_id.trim();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.source_time_align = result.getSource_time_align();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.title_align = result.getTitle_align();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name = result.statement_name;
            }
        }

        @Override
        public void Failure(Object obj) {
        }

        @Override
        public void otherData(String result) {

        }
    }
}
