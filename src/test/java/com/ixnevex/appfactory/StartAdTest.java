/*
 * Launches HomeActivity with ads turned on in the backend config and checks the start ad: which ad
 * ad_type picks, skipping, the countdown with its audio, the ad page, and the move home after an
 * SSP image timeout. launchUntilAd() polls until the skip control is visible, and assertHome()
 * compares the next started intent with AppHomeActivity. The shadow application records started
 * activities in a queue, and each getNextStartedActivity call consumes one.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixnevex.appfactory.activity.home.AppHomeActivity;
import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The start ad: HomeActivity shows the backend's (ad_type 1) or the SSP's (ad_type 2) ad, then goes home. */
@RunWith(RobolectricTestRunner.class)
public class StartAdTest {
    private BackendServer server;
    /**
     * Shared by all tests for reading the queue of started activities.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        // Must be set before AppRun.launch, so every test starts with an ad enabled.
        server.config().put("is_ad", 1);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Advances only the main looper's clock, with no real sleep.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static HomeActivity launchUntilAd() throws Exception {
        HomeActivity home = AppRun.launch();
        View skip = home.findViewById(R.id.splash_adv_ship);
        // At most 150 rounds of 100 ms looper time and 20 ms real sleep, which is 15 s of looper
        // time, before the test fails with "no ad shown".
        for (int i = 0; i < 150 && skip.getVisibility() != View.VISIBLE; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertEquals("no ad shown", View.VISIBLE, skip.getVisibility());
        return home;
    }

    private static void assertHome(Intent next) {
        // A null intent becomes a null class name, so a missing start fails the assertion instead
        // of throwing.
        assertEquals(AppHomeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void startAdShowsThenSkipGoesHome() throws Exception {
        HomeActivity home = launchUntilAd();
        idle(300);
        assertNotNull(((ImageView) home.findViewById(R.id.adImageView)).getDrawable());
        assertEquals(View.GONE, home.findViewById(R.id.splash_imageView).getVisibility());
        // Nothing is started while the ad is showing; only the skip tap starts the home.
        assertNull(app.getNextStartedActivity());
        home.findViewById(R.id.splash_adv_ship).performClick();
        assertHome(app.getNextStartedActivity());
    }

    @Test
    public void adTypeChoosesStartAdOrSspAd() throws Exception {
        // With no start ads stored, the splash goes straight home within 20 s and never shows the
        // skip control.
        server.store().getJSONArray("start_ads").clear();
        HomeActivity first = AppRun.launch();
        assertHome(AppRun.nextStarted(20000));
        assertEquals(View.GONE, first.findViewById(R.id.splash_adv_ship).getVisibility());
        // ad_type 2 switches to the SSP ad, whose image URL is saved in shared preferences under
        // AdvertImageURL.
        server.config().put("ad_type", 2);
        HomeActivity home = launchUntilAd();
        assertEquals(server.url() + "img/ssp1-720x1280.png",
                AppSharePreference.getSharedData(NativeDataSaveKey.AdvertImageURL, home).get(NativeDataSaveKey.AdvertImageURL));
    }

    @Test
    public void sspAdImageTimeoutGoesHomeOnTheMainThread() throws Exception {
        server.config().put("ad_type", 2);
        // The SSP ad's image is pointed at a different path before launch.
        server.store().getJSONArray("ssp_ads").getJSONObject(0).put("srcUrl", "/img/ssp-late-720x1280.png");
        HomeActivity home = AppRun.launch();
        AppRun.idleUntil(() -> AppSharePreference.getSharedData(NativeDataSaveKey.AdvertImageURL, home) != null);
        // The main looper is not idled for 9 s of real time, so a start recorded by then could
        // only have come from another thread.
        Thread.sleep(9000);
        assertNull("went home off the main thread", app.getNextStartedActivity());
        // The move home appears only once the looper runs, which shows it was posted to the main
        // thread.
        assertHome(AppRun.nextStarted(1000));
    }

    @Test
    public void adAudioPlaysUntilCountdownEndsThenHome() throws Exception {
        // A 5 second countdown leaves 3 s checked while the ad runs and about 2 s more for the
        // move home.
        server.store().getJSONArray("start_ads").getJSONObject(0).put("seconds", 5);
        DataSource audio = DataSource.toDataSource(server.url() + "audio/ad1.wav");
        // The shadow player needs media info registered for the data source, here 60000 ms long,
        // before it can play it.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player created, so the test can take the last one as the ad's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launchUntilAd();
        idle(3000);
        assertNull(app.getNextStartedActivity());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(audio, player.getDataSource());
        assertTrue(player.isReallyPlaying());
        assertHome(AppRun.nextStarted(3000));
        // The countdown ending also ends the player, not only the ad screen.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void adClickOpensAdPageAndBackGoesHome() throws Exception {
        HomeActivity home = launchUntilAd();
        home.findViewById(R.id.adImageView).performClick();
        // Tapping the ad opens StartAdInfoActivity, and 5 s of looper time with no start shows the
        // countdown is paused under it.
        Intent page = app.getNextStartedActivity();
        assertEquals(StartAdInfoActivity.class.getName(), page.getComponent().getClassName());
        idle(5000);
        assertNull("the countdown went on under the ad page", app.getNextStartedActivity());
        StartAdInfoActivity ad = AppRun.open(StartAdInfoActivity.class, page);
        assertEquals(server.url() + "page/ad1", shadowOf((WebView) ad.findViewById(R.id.ad_webView)).getLastLoadedUrl());
        ad.onBackPressed();
        // Back on the ad page sets result code 10086; passing that result to the home resumes the
        // flow, which then reaches home within 5 s.
        assertEquals(10086, shadowOf(ad).getResultCode());
        shadowOf(home).receiveResult(page, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        assertHome(AppRun.nextStarted(5000));
    }
}
