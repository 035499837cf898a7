/*
 * Before each test, launches the app, opens the home, moves its pager to page 2, finds the tip-off
 * list fragment and waits until its list holds 20 rows. The tests scroll to load further pages and
 * refresh through the toolbar's f5 click handler. They check each row's media grid and follow taps
 * into the detail, video and image viewer screens, and one test makes a load-more fail by pointing
 * the global server url at port 1 on the loopback address. Rows come straight from the adapter's
 * create and bind calls rather than from the laid-out list, so positions off screen can be checked
 * too.
 */
package com.ixnevex.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnevex.appfactory.AppRun;
import com.ixnevex.appfactory.activity.home.AppHomeActivity;
import com.ixnevex.newsmodule.activity.ImageViewerActivity;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoVideoListDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.frag.BaoLiaoListFragment;
import com.ixnevex.newsmodule.fragment.baoliao.holder.BaoLiaoNavListImgVideoHolder;
import com.ixnevex.newsmodule.fragment.baoliao.model.mine.BaoLiaoMeta;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.TopBarControlClickType;
import com.pelrelia.nav2.toolbar.TopBarClickListener;
import com.pelrelia.view.XSmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The tip-off feed: the "Tip-off list" catalog of the home, its pages, its rows and grids, and where taps lead. */
@RunWith(RobolectricTestRunner.class)
public class TipOffFeedTest {
    private BackendServer server;
    /**
     * The first BaoLiaoListFragment found, kept so the refresh click can be aimed at it; feed is
     * its root view and list its recycler view.
     */
    private Fragment feedPage;
    private View feed;
    private RecyclerView list;

    @Before
    public void openFeed() throws Exception {
        server = AppRun.startBackend();
        AppRun.launch();
        // The launch records a start for the home; it is awaited with a 10000 limit and then
        // opened.
        AppHomeActivity home = AppRun.open(AppHomeActivity.class, AppRun.nextStarted(10000));
        ((ViewPager) home.findViewById(com.ixnevex.appfactory.R.id.home_pager)).setCurrentItem(2);
        // Idling after the page switch lets the pager attach that page's fragment before the
        // fragment list is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            // The feed == null check keeps the first match if several list fragments are attached.
            if (page instanceof BaoLiaoListFragment && feed == null) {
                feedPage = page;
                feed = page.getView();
            }
        }
        list = feed.findViewById(R.id.recyclerView);
        // Every test starts from a first page of 20 rows.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(feed, texts);
        return texts;
    }

    /**
     * Creates and binds a detached holder for any position, using the view type that position
     * reports, without scrolling the list.
     */
    private RecyclerView.ViewHolder row(int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /**
     * The next started activity from the shadow application, or null if none was started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pagesLoadMoreToTheEndRefreshShowsNewTipOffTextTapOpensDetail() throws Exception {
        assertTrue(texts().containsAll(List.of("Ann", "2024-05-25 09:00", "Fire drill at the station", "Video of the fire drill.", "4", "250")));
        // Scrolling far past the end triggers load-more; the count reaches 25, so the second page
        // held 5 rows, and the footer then reads "No more data".
        list.scrollBy(0, 100000);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 25);
        assertTrue(texts().contains("No more data"));

        server.store().getJSONArray("tipoffs").add(JSON.parseObject("{\"id\": 3100, \"catalogId\": \"3\", \"status\": 2, \"title\": \"Road closed\", \"content\": \"Closed until noon.\"}"));
        // Calls the toolbar's f5 handler directly with no view, aimed at the feed fragment.
        new TopBarClickListener(TopBarControlClickType.f5, null, feedPage).onClick(null);
        // The refresh is done when the list is back to 20 rows and row 0 shows the newly added
        // tip-off 3100.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 20 && ((TextView) row(0).itemView.findViewById(R.id.baoniaoTitle)).getText().toString().equals("Road closed"));
        // After the refresh the list must be scrolled back to its top.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // The new tip-off pushed 3025 down to row 1; tapping its title view starts the detail with
        // a long id and an int status.
        row(1).itemView.findViewById(R.id.baoniaobiaoti).performClick();
        Intent detail = started();
        assertEquals(BaoLiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3025L, detail.getLongExtra("id", 0));
        assertEquals(2, detail.getIntExtra("status", 0));
    }

    @Test
    public void gridColumnsFollowTheMediaCountVideoFirstWithItsIcon() {
        // Four cells give two columns and one cell gives one column, for rows 0 to 2.
        int[] cells = {4, 4, 1};
        int[] columns = {2, 2, 1};
        for (int position = 0; position < 3; position++) {
            RecyclerView grid = row(position).itemView.findViewById(R.id.baoniaogrid);
            assertEquals(cells[position], grid.getAdapter().getItemCount());
            assertEquals(columns[position], ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            for (int cell = 0; cell < cells[position]; cell++) {
                View icon = row(grid, cell).itemView.findViewById(R.id.baoniaovideoicon);
                // Only cell 0 of row 0, the video, may show the video icon; every other cell must
                // hide it.
                assertEquals(position == 0 && cell == 0, icon.getVisibility() == View.VISIBLE);
            }
        }
        // Row 3 is bound by another holder type and has no media grid.
        assertFalse(row(3) instanceof BaoLiaoNavListImgVideoHolder);
        assertNull(row(3).itemView.findViewById(R.id.baoniaogrid));
    }

    /**
     * Creates a grid cell with view type 0 for every position and binds the given cell.
     */
    private static RecyclerView.ViewHolder row(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void videoCellOpensTheVideoImageCellTheViewerAtThatImage() {
        RecyclerView grid = row(0).itemView.findViewById(R.id.baoniaogrid);
        // The video cell starts the video screen with a BaoLiaoMeta parcel whose first video
        // address contains the 3025 path.
        row(grid, 0).itemView.performClick();
        Intent video = started();
        assertEquals(BaoLiaoVideoListDetailActivity.class.getName(), video.getComponent().getClassName());
        BaoLiaoMeta meta = video.getParcelableExtra("meta");
        assertTrue(meta.getVideo().get(0).contains("/video/3025.mp4"));

        // Cell 2 is the second image because cell 0 is the video: index 2 − 1 = 1, and the viewer
        // caption starts with "2/3".
        row(grid, 2).itemView.performClick();
        Intent viewer = started();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("index", -1));
        ImageViewerActivity shown = AppRun.open(ImageViewerActivity.class, viewer);
        assertEquals("2/3 Video of the fire drill.", ((TextView) shown.findViewById(R.id.imageViewerInfo)).getText().toString());
    }

    @Test
    public void failedLoadMoreEndsItsSpinnerAndTheRetryInsertsThePageAfterTheLastRow() throws Exception {
        List<Integer> inserted = new ArrayList<>();
        // Records the start of each insert, to show the retry appends exactly once and at the end.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // Sends the next load-more to port 1 on loopback so that the request fails.
        AppFactoryGlobalConfig.serverUrl = "http://127.0.0.1:1/";
        list.scrollBy(0, 100000);
        // Lets the failed request finish before the real url is restored.
        AppRun.idle(1000);
        AppFactoryGlobalConfig.serverUrl = server.url();
        // A second load-more must be accepted after the failure; it then goes to the restored url.
        assertTrue(((XSmartRefreshLayout) feed.findViewById(R.id.refreshLayout)).autoLoadMore());
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 25);
        // One insert starting at 20, right after the first page's last row; a reload or an insert
        // at 0 would fail this.
        assertEquals(List.of(20), inserted);
    }
}
