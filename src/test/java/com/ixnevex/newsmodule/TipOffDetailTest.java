/*
 * Opens the tip-off detail with a long "id" and an int "status" extra, as the feed starts it, and
 * waits for its content to arrive from the backend before checking what it shows. The tests cover
 * a published tip-off, a pending one, an unknown id, the media grid with the video and image
 * screens its cells open, and a tip-off outside a tip-off list whose screen is destroyed before
 * the reply lands. Each test gets its own backend, and the RxJava error handler is reset
 * afterwards so one test's handler cannot reach the next.
 */
package com.ixnevex.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnevex.appfactory.AppRun;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.newsmodule.activity.ImageViewerActivity;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoVideoListDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

/** The tip-off detail, started as the feed and "my tip-offs" start it, and the video and image screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class TipOffDetailTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
        // The last test installs its own error handler; resetting restores RxJava's default for
        // later tests.
        RxJavaPlugins.reset();
    }

    /**
     * Returns once articleItem is set or the wait runs out; it does not fail on a timeout, which
     * the unknown-id test relies on.
     */
    private static BaoLiaoDetailActivity detail(long id, int status) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("status", status);
        BaoLiaoDetailActivity activity = AppRun.open(BaoLiaoDetailActivity.class, intent);
        // Up to 30 rounds, each advancing main-looper time by 100 ms and sleeping 20 ms of real
        // time so the backend thread can answer; the loop stops early as soon as articleItem is
        // set.
        for (int i = 0; i < 30 && activity.articleItem == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Runs the work posted by the arrival, so the views filled from articleItem are in place
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Collects visible text under the content container only, so text elsewhere on the screen
     * cannot satisfy a match.
     */
    private static List<String> texts(BaoLiaoDetailActivity activity) {
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(activity.findViewById(R.id.baoliaoContainer), texts);
        return texts;
    }

    @Test
    public void publishedTipOffShowsEveryPartAndTheLikeBadge() throws Exception {
        BaoLiaoDetailActivity activity = detail(3022, 2);
        // The first entry is the catalog name and the title joined by three tabs; containsAll
        // ignores order and any extra texts.
        assertTrue(texts(activity).containsAll(List.of("Tip-off list\t\t\tWater cut on Oak Road", "Chen", "2024-05-22 09:00", "Seen on May 22.",
                "Oak Road 5", "The water company is on its way.", "Related: River clean-up")));
        // The grid is expected to be hidden for this tip-off, while its like badge shows.
        assertEquals(View.GONE, activity.findViewById(R.id.mRecyclerView).getVisibility());
        assertEquals(View.VISIBLE, activity.likeBadgeView.getVisibility());
    }

    @Test
    public void pendingTipOffHidesTheLikeBadgeAndLocationAndReply() throws Exception {
        BaoLiaoDetailActivity activity = detail(3026, 2);
        assertEquals(View.GONE, activity.likeBadgeView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.locationLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.replyLayout).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.mRecyclerView);
        // A single column here, against two columns for tip-off 3025 below.
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void unknownTipOffLeavesThePageEmpty() throws Exception {
        // No tip-off has this id, so detail() waits out every round; the title stays empty and the
        // badge stays hidden.
        BaoLiaoDetailActivity activity = detail(9999, 2);
        assertEquals("", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, activity.likeBadgeView.getVisibility());
    }

    @Test
    public void videoCellPlaysTheVideoImageCellOpensTheViewerAtThatImage() throws Exception {
        BaoLiaoDetailActivity activity = detail(3025, 2);
        RecyclerView grid = activity.findViewById(R.id.mRecyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Only the first cell, the video, shows the video tag.
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoTag).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videoTag).getVisibility());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is opened as the video screen; its player's first media address must
        // be the video path under the server url.
        BaoLiaoVideoListDetailActivity video = AppRun.open(BaoLiaoVideoListDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(server.url() + "video/3025.mp4", ((VideoPlayer) video.findViewById(R.id.player)).getMediaObjs().get(0).getMediaItem().get(0).getAddress());
        assertEquals("Fire drill at the station", ((TextView) video.findViewById(R.id.title)).getText().toString());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the image tap's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageViewerActivity viewer = AppRun.open(ImageViewerActivity.class, shadowOf(activity).getNextStartedActivity());
        // Cell 1 is the first of three images because the video takes cell 0, so the caption
        // starts with "1/3".
        assertEquals("1/3 Video of the fire drill.", ((TextView) viewer.findViewById(R.id.imageViewerInfo)).getText().toString());
    }

    @Test
    public void tipOffOutsideATipOffListShowsItsTitleAndLeavingBeforeItArrivesDropsIt() throws Exception {
        // Gives the server an entry for id 3101, written in fastjson's lenient syntax with
        // unquoted keys and single quotes.
        server.store().getJSONArray("tipoffs").add(JSON.parseObject("{id:3101,catalogId:'2',status:2,title:'Road closed',content:'Closed until noon.'}"));
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver, such as one raised by a reply reaching a destroyed screen,
        // are collected here instead of thrown.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Only the id is set; unlike detail(), no status extra is passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoDetailActivity.class).putExtra("id", 3101L);
        // The whole create-to-destroy run happens while this thread holds the store's monitor, so
        // a backend thread that synchronizes on the store cannot answer until the screen is gone.
        synchronized (server.store()) {
            Robolectric.buildActivity(BaoLiaoDetailActivity.class, intent).setup().pause().stop().destroy();
        }
        // Once the lock is released the reply can arrive; after the idle, the handler must have
        // received nothing.
        AppRun.idle(1000);
        assertEquals(List.of(), errors);

        // A normal open afterwards shows the title after three tabs with no catalog name in front.
        assertTrue(texts(detail(3101, 2)).containsAll(List.of("\t\t\tRoad closed", "Closed until noon.")));
    }
}
