/*
 * Drives the micro-live detail screen under Robolectric against a local backend that is started
 * before each test and stopped after it. Each test reaches the screen in one of two ways: through
 * open, which loads the backend config, routes an article id through NewsItemClickUtils and starts
 * the recorded intent, or through opened with an intent it builds itself. opened then idles until
 * loading ends. The tests check what the screen shows and starts: stream tabs and picker, player
 * media, intro, post order, audio service intents, full-screen back handling and the read row that
 * the config turns on or off.
 */
package com.ixnevex.newsmodule.activity.microlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.appfactory.AppRun;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The micro-live detail screen: streams, tabs, player, intro and live posts. */
@RunWith(RobolectricTestRunner.class)
public class MicroLiveTest {
    /**
     * The Robolectric application; its shadow records every activity and service that the screen
     * starts, and the tests read those records.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A new backend for each test, so a change to server.config() in one test does not reach
        // the next.
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Opens a live the way a list does: NewsItemClickUtils with the list's item and catalog, after the app loaded the config. */
    MicroLiveDetailActivity open(long id) throws Exception {
        // Loaded before the click because routing and the screen both read AppFactoryGlobalConfig.
        // It is reloaded on every open, so a config change between two opens shows on the second
        // screen.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(server.config().toJSONString()), false, app);
        ArticleItem item = new ArticleItem();
        item.setId(id);
        CatalogItem catalog = new CatalogItem();
        // The catalog name becomes the title bar text, as the first test checks.
        catalog.setCatname("Lives");
        NewsItemClickUtils.OpenItemNewsHandle(app, NewsItemClickUtils.MICRO_LIVE, item, catalog);
        // The click only records the start intent in the application shadow; this takes that
        // intent and creates the activity from it.
        return opened(shadowOf(app).getNextStartedActivity());
    }

    static MicroLiveDetailActivity opened(Intent intent) throws Exception {
        // The wait ends when the loading view is gone and either the screen has left EventBus or
        // its article id is 0. The id-0 branch lets a deep link without a numeric id, which has no
        // live to load, stop waiting.
        MicroLiveDetailActivity activity = AppRun.open(MicroLiveDetailActivity.class, intent);
        // the screen leaves the bus once the intro's read count came
        AppRun.idleUntil(() -> activity.loadingView.getVisibility() == View.GONE
                && (!EventBus.getDefault().isRegistered(activity) || activity.articleItem.getId() == 0));
        return activity;
    }

    /**
     * Reads the text of each post in display order from the rows that the RecyclerView has
     * attached.
     */
    static List<String> posts(MicroLiveDetailActivity activity) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.livePostList);
        // A measure spec of 0 is UNSPECIFIED. Laying the list out at 1000 by 3000 pixels makes it
        // attach child rows, and only attached rows are read, so posts below that height would be
        // missed.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.livePostContent)).getText().toString());
        }
        return texts;
    }

    @Test
    public void liveWithThreeStreamsShowsPickerTabsIntroPostsAndReads() throws Exception {
        // Article 2001 has three streams, giving three tabs with the second one (index 1) selected
        // and a visible picker with three entries. The player starts on the "Start line" stream.
        MicroLiveDetailActivity activity = open(2001);
        assertEquals("Lives", activity.mTitlebar_name.getText().toString());
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        assertEquals(View.VISIBLE, activity.videoListView.getVisibility());
        assertEquals(3, activity.j8ItemVideoAdapter.getItemCount());
        assertEquals("Start line", activity.player.getMediaObjs().get(0).getTitle());
        assertEquals("The city marathon starts at eight at the town hall.",
                ((TextView) activity.findViewById(R.id.introContent)).getText().toString().trim());
        // Posts arrive after the screen opens, so the test waits for all three before reading
        // them; the default order puts the half-way post first.
        AppRun.idleUntil(() -> posts(activity).size() == 3);
        assertEquals("The leaders pass the half way mark.", posts(activity).get(0));
        assertEquals("501", ((TextView) activity.findViewById(R.id.readNumb)).getText().toString());
    }

    /**
     * Clicks the picker child at index after a 1000 by 200 layout; the child index equals the
     * adapter position only while every entry fits in that width.
     */
    static void pick(RecyclerView picker, int index) {
        picker.measure(0, 0);
        picker.layout(0, 0, 1000, 200);
        picker.getChildAt(index).performClick();
    }

    @Test
    public void pickerSwitchesStreamsAndKeepsTheSameOne() throws Exception {
        MicroLiveDetailActivity activity = open(2001);
        // Picking index 1 sets player.data to 1 and loads the "Half way" media.
        pick(activity.videoListView, 1);
        assertEquals(1, activity.player.data);
        Object half = activity.player.getMediaObjs().get(0);
        assertEquals("Half way", activity.player.getMediaObjs().get(0).getTitle());
        // Picking the same entry again must leave the very same media object in the player, so
        // choosing the current stream again does not reload it.
        pick(activity.videoListView, 1);
        assertSame(half, activity.player.getMediaObjs().get(0));
        pick(activity.videoListView, 2);
        assertEquals("Finish line", activity.player.getMediaObjs().get(0).getTitle());
    }

    @Test
    public void oneStreamPlaysWithoutPickerFromThePosterAndStopsAudio() throws Exception {
        // Registers the single stream's URL as 60-second media with no preparation delay, so the
        // shadow player can prepare it once playback starts.
        String video = server.url() + "video/2002-chamber.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MicroLiveDetailActivity activity = open(2002);
        assertEquals(View.GONE, activity.videoListView.getVisibility());
        assertEquals(View.VISIBLE, activity.placeholderView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.placeholder_poster_play).getVisibility());
        // Clears the services recorded so far, so the next intents read are the ones the poster
        // tap starts.
        shadowOf(app).clearStartedServices();
        activity.placeholderView.performClick();
        // The services start after the click has been handled, so the test waits until one is
        // recorded.
        AppRun.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(View.VISIBLE, activity.playerRoot.getVisibility());
        // The intents are read in start order: the VOD audio service first, then the live audio
        // service carrying an Action extra of 4.
        assertEquals(AudioVodPlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent live = shadowOf(app).getNextStartedService();
        assertEquals(AudioLivePlayService.class.getName(), live.getComponent().getClassName());
        assertEquals(4, live.getIntExtra("Action", 0));

        // With autoplay saved in AppConfig, a second open of the same live shows the player at
        // once and hides the poster.
        new AppConfig(app).setAutoplay(true);
        MicroLiveDetailActivity autoplay = open(2002);
        assertEquals(View.VISIBLE, autoplay.playerRoot.getVisibility());
        assertEquals(View.GONE, autoplay.placeholderView.getVisibility());
    }

    @Test
    public void imageOnlyEntryAndNoStreamShowOnlyThePoster() throws Exception {
        // 2003 is an image-only entry, so the player is hidden and the poster shows without a play
        // overlay. 2004 has no stream at all, so both the player and the picker are hidden.
        MicroLiveDetailActivity image = open(2003);
        assertEquals(View.GONE, image.player.getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.poster).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.placeholder_poster_play).getVisibility());
        MicroLiveDetailActivity none = open(2004);
        assertEquals(View.GONE, none.player.getVisibility());
        assertEquals(View.GONE, none.videoListView.getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.poster).getVisibility());
    }

    @Test
    public void deepLinkWithNonNumericIdOpensWithoutALive() throws Exception {
        // The screen is opened directly here, bypassing NewsItemClickUtils, so the config must be
        // loaded by hand.
        AppFactoryGlobalConfig.initServerConfig(new JSONObject(server.config().toJSONString()), false, app);
        // articleid "live7" is not numeric, so the screen keeps article id 0 and shows only the
        // poster; cname becomes the title.
        Intent link = new Intent(app, MicroLiveDetailActivity.class).setData(Uri.parse("app://microlive?articleid=live7&title=Harbour&cname=Events"));
        MicroLiveDetailActivity activity = opened(link);
        assertEquals("Events", activity.mTitlebar_name.getText().toString());
        assertEquals(0, activity.articleItem.getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.poster).getVisibility());
    }

    @Test
    public void orderToggleFlipsPostsOnlyOnTheLiveTab() throws Exception {
        MicroLiveDetailActivity activity = open(2001);
        // The toggle is only tested after all three posts have loaded. Each tap reverses the post
        // order, and the test waits for it because the list reloads.
        AppRun.idleUntil(() -> posts(activity).size() == 3);
        activity.orderImage.performClick();
        AppRun.idleUntil(() -> posts(activity).get(0).equals("Runners gather at the start."));
        activity.orderImage.performClick();
        AppRun.idleUntil(() -> posts(activity).get(0).equals("The leaders pass the half way mark."));
        // On tab 0 the order icon is hidden. Calling onClick directly there leaves order at 0, and
        // the test expects tab 1 to be selected afterwards.
        activity.viewPager.setCurrentItem(0);
        assertEquals(View.GONE, activity.orderImage.getVisibility());
        activity.onClick(activity.orderImage);
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        assertEquals(0, activity.order);
    }

    @Test
    public void backLeavesFullScreenFirstAndReadRowFollowsTheConfig() throws Exception {
        MicroLiveDetailActivity activity = open(2002);
        // Full screen hides the title bar. The first back press only leaves full screen and does
        // not finish the activity; the second press finishes it.
        activity.player.toggleFullScreen(true);
        assertEquals(View.GONE, activity.mTitileBar.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.player.isFullScreen() || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The next open's initServerConfig picks up a hit-count flag of 0, which hides the read
        // row.
        server.config().put("content_show_hit_count", 0);
        MicroLiveDetailActivity hidden = open(2001);
        assertEquals(View.GONE, hidden.findViewById(R.id.readLayout).getVisibility());
    }
}
