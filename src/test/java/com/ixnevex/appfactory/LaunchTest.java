/*
 * Robolectric tests that start the app from HomeActivity against a local BackendServer. Each test
 * edits the server's config or store, or the cached configuration file, then launches and checks
 * which activity the app starts next. freshStart deletes the cache and starts a new backend before
 * every test, and stopBackend stops it afterwards. As a result, no test sees another's cached
 * config or server data. The helpers turn the next started intent into a class name, or null when
 * nothing starts within ten seconds. homeTexts opens that home screen and collects its visible
 * texts.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.appfactory.activity.home.AppHomeActivity;
import com.ixnevex.appfactory.activity.home.GuideActivity;
import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.service.global.AppGlobalService;
import com.ixnevex.reslib.shared.AppSharePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The launch: config chain, other config, update check, guide or home, cached splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The application whose shadow records started activities, started services and granted or
     * denied permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The cached configuration file, which the launch falls back to when the backend does not
     * answer.
     */
    private final File cache = new File(FileUtil.CACHE + "configuration.json");
    private BackendServer server;

    @Before
    public void freshStart() throws Exception {
        // Deleting first means each test begins with no cached config. A missing file is fine
        // here, because delete then just returns false.
        cache.delete();
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String launch() throws InterruptedException {
        AppRun.launch();
        return started();
    }

    private static String started() throws InterruptedException {
        Intent next = AppRun.nextStarted(10000);
        // AppRun.nextStarted returns only intents that have a component, so getComponent is
        // non-null whenever next is.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The assertion makes sure the intent targets AppHomeActivity before it is built. Only texts
     * from views that are VISIBLE all the way down the tree are collected.
     */
    private static List<String> homeTexts(Intent home) {
        assertEquals(AppHomeActivity.class.getName(), home.getComponent().getClassName());
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(AppRun.open(AppHomeActivity.class, home).getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Fails through assertTrue after 100 rounds. Each round gives the main looper 100 ms and
     * sleeps 20 ms of real time, so backend threads can answer between rounds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void launchEndsOnBackendHomeWithPrefetchedChildNavigates() throws Exception {
        JSONObject secrets = server.store().getJSONObject("secrets");
        // Each secret gets "@" and the port appended, for example "key" becomes "key@port". The
        // values asserted below can then only have come from this server run.
        secrets.replaceAll((k, v) -> v + "@" + server.port());
        // Adds catalog 13 with parent 1 so that "Videos" can appear as a child navigate on the
        // home screen.
        server.store().getJSONArray("catalogs").add(JSON.parseObject("{\"catid\": \"13\", \"catname\": \"Videos\", \"catalog_type\": \"32\", \"parent\": \"1\"}"));
        AppRun.launch();
        Intent home = AppRun.nextStarted(10000);
        // The server stops before the home screen opens. "Videos" can therefore only show if the
        // child navigates were fetched during the launch.
        server.stop();
        assertTrue(homeTexts(home).containsAll(Arrays.asList("Tip-offs", "Community", "Tip-off list", "All", "Latest", "Videos")));
        assertEquals(secrets.get("vms_cdn_key"), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
        assertEquals(secrets.get("morefun_secret"), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret);
        assertEquals(secrets.get("pay_weixin_app_id"), AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.pay_weixin_app_id);
    }

    @Test
    public void guideShowsUntilSeenAndAgainForANewSet() throws Exception {
        server.config().put("guide_img", JSON.parseArray("[\"/img/guide-1-360x640.png\", \"/img/guide-2-360x640.png\"]"));
        AppRun.launch();
        Intent guide = AppRun.nextStarted(10000);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity activity = AppRun.open(GuideActivity.class, guide);
        ViewPager pager = activity.findViewById(R.id.guide_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is the last of the two pages.
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_start).getVisibility());
        activity.findViewById(R.id.guide_start).performClick();
        assertEquals(AppHomeActivity.class.getName(), started());
        // The same guide set on the next launch skips the guide.
        assertEquals(AppHomeActivity.class.getName(), launch());
        server.config().put("guide_img", JSON.parseArray("[\"/img/guide-3-360x640.png\"]"));
        assertEquals(GuideActivity.class.getName(), launch());
    }

    @Test
    public void forcedUpdateBlocksTheLaunchOptionalOneContinues() throws Exception {
        server.config().put("is_force", 1);
        assertNull(launch());
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        server.config().put("is_force", 0);
        server.config().put("android_update_versio", "9.0.0");
        assertNull(launch());
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        // The identity check proves a second dialog was shown, not the forced one left over from
        // before.
        assertTrue(optional != forced && optional.isShowing());
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(AppHomeActivity.class.getName(), started());
    }

    /**
     * Overwrites the cache file that freshStart deletes, writing the config as UTF-8 JSON.
     */
    private void writeCache(JSONObject config) throws Exception {
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(config.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void backendDownUsesCachedElsePackagedConfig() throws Exception {
        server.stop();
        JSONObject config = JSON.parseObject(AssetsManager.getTextFromAssetsFile(app, app.getString(R.string.app_global_configpath)));
        config.getJSONObject("data").getJSONArray("navigates").getJSONObject(1).put("name", "Cached community");
        writeCache(config);
        AppRun.launch();
        assertTrue(homeTexts(AppRun.nextStarted(10000)).contains("Cached community"));
        cache.delete();
        AppRun.launch();
        List<String> texts = homeTexts(AppRun.nextStarted(10000));
        assertTrue(texts.contains("Community") && !texts.contains("Cached community"));
    }

    @Test
    public void configAnsweringAfterTheSplashTimeOpensHomeOnce() throws Exception {
        JSONObject config = JSON.parseObject(AssetsManager.getTextFromAssetsFile(app, app.getString(R.string.app_global_configpath)));
        config.getJSONObject("data").getJSONArray("navigates").getJSONObject(0).put("has_child", 1);
        writeCache(config);
        server.config().getJSONArray("navigates").getJSONObject(0).put("has_child", 0);
        server.config().put("is_ad", 1);
        server.store().getJSONArray("start_ads").clear();
        // Holding the store holds every request past the splash time: the cached child navigate keeps the
        // fallback waiting while the late config goes on to the start ad.
        synchronized (server.store()) {
            AppRun.launch();
            // Five seconds of looper time pass while the lock is held, so the splash time runs out
            // before any request is answered.
            AppRun.idle(5000);
        }
        assertEquals(AppHomeActivity.class.getName(), started());
        // A second started activity here would mean the late config opened home again.
        assertNull(AppRun.nextStarted(3000));
    }

    @Test
    public void splashCachedByFirstStartShowsOnTheSecond() throws Exception {
        server.config().put("starting_img", "/img/splash-100x150.png");
        AppRun.launch();
        // A one-element array lets the lambda keep the intent it found, because lambdas can only
        // capture effectively final locals.
        Intent[] service = new Intent[1];
        // Each poll takes one started service intent off the shadow's queue, and non-matching
        // intents are discarded.
        await(() -> (service[0] = shadowOf(app).getNextStartedService()) != null && service[0].getComponent().getClassName().equals(AppGlobalService.class.getName()));
        // Robolectric only records started services, so the service is created and given its start
        // command by hand.
        Robolectric.buildService(AppGlobalService.class, service[0]).create().startCommand(0, 1);
        assertEquals(AppHomeActivity.class.getName(), started());
        await(() -> AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, app) != null);
        server.stop();
        ImageView splash = AppRun.launch().findViewById(R.id.splash_imageView);
        await(() -> splash.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth() == 100);
    }

    /**
     * Builds a fresh HomeActivity and gives the looper 450 ms so that the fragment tagged
     * "AppPermissionRequest" exists. It then feeds that fragment a result with request code 1 for
     * the single permission.
     */
    private static void answerPermissions(String permission, int result) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("AppPermissionRequest");
        request.onRequestPermissionsResult(1, new String[]{permission}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void refusedNormalPermissionGoesOnRefusedMustOneStops() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        answerPermissions(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        assertEquals(AppHomeActivity.class.getName(), started());
        shadowOf(app).clearStartedServices();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        answerPermissions(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
