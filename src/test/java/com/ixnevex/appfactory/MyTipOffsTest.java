/*
 * Drives MyBaoLiaoListActivity under Robolectric against a BackendServer that is started before
 * and stopped after every test. The tests check what the four status tabs list, how their rows
 * look and what a tapped row starts. Each test first calls open, which saves a UserInfo, loads the
 * server's config into AppFactoryGlobalConfig and only then starts the activity, so the screen is
 * built with that config. tab selects a ViewPager page and returns that page fragment's view.
 * list, text, shown and imageOnTheLeft read that view, and await waits on the adapter count. Tests
 * edit server.store() or server.config() before open or before a refresh, so the next request sees
 * the change.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity;
import com.ixnevex.newsmodule.fragment.baoliao.adapter.MyBaoLiaoListAdapter;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.view.XSmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** My tip-offs: MyBaoLiaoListActivity's four status tabs of the signed-in user's tip-offs. */
@RunWith(RobolectricTestRunner.class)
public class MyTipOffsTest {
    /**
     * Robolectric's application, used as the context for the saved user, the config and the
     * intent's target class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private MyBaoLiaoListActivity activity;

    @Before
    public void startBackend() throws Exception {
        // A new server is held for each test and released in stopBackend, so every test talks to
        // the instance stored here.
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Signs the user in, takes the app config as the launch does and opens the screen on its first tab. */
    private void open(String userId, Intent intent) throws Exception {
        // The userid chooses whose tip-offs the backend returns: u1001 has rows in the tabs
        // checked below and u1002 has none. The id is pasted into single-quoted fastjson text, so
        // it must contain no quote.
        UserInfo.save(app, JSON.parseObject("{userid:'" + userId + "',nickname:'Lin',realName:'',avatar:'',cmsAccessToken:''}"));
        // The fastjson config is re-parsed as org.json because initServerConfig takes an
        // org.json.JSONObject. This runs before the activity opens, which is why a test that
        // changes the config calls open again to see the effect.
        AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject(server.config().toJSONString()), false, app);
        // setClass changes and returns the caller's intent, so extras the test put on it, such as
        // title, reach the activity.
        activity = AppRun.open(MyBaoLiaoListActivity.class, intent.setClass(app, MyBaoLiaoListActivity.class));
        AppRun.idle(500);
    }

    /**
     * index is both the pager position and the position in the adapter's fragment list; selecting
     * the page first and idling lets that fragment's view exist before getView reads it.
     */
    private View tab(int index) throws Exception {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        pager.setCurrentItem(index);
        AppRun.idle(500);
        return ((CatalogContentFragmentAdapter) pager.getAdapter()).getList().get(index).getView();
    }

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.mRecyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Compares left edges inside one row. It is true when the thumbnail block starts before the
     * text block, which is how the tests tell the configured thumbnail side.
     */
    private static boolean imageOnTheLeft(View row) {
        return row.findViewById(R.id.imageLayout).getLeft() < row.findViewById(R.id.infoLayout).getLeft();
    }

    /**
     * Returns the count read after the wait instead of rows, so a caller's assertEquals reports
     * what the adapter really holds if the wait ran out.
     */
    private int await(RecyclerView list, int rows) throws Exception {
        AppRun.await(() -> list.getAdapter().getItemCount() == rows, 5000);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void showsTheUsersTipOffsByStatusAndOpensAPublishedOne() throws Exception {
        open("u1001", new Intent());
        assertEquals("My tip-offs", activity.mTitlebar_name.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.mTabLayout);
        assertEquals(4, tabs.getTabCount());
        // The fourth tab, index 3, is the one the paging tests fill by giving every stored tip-off
        // status 5.
        assertEquals("审核不通过", tabs.getTabAt(3).getText().toString());
        RecyclerView unreviewed = list(tab(0));
        // For u1001 the first tab lists seven tip-offs, the newest first by its addTime.
        assertEquals(7, await(unreviewed, 7));
        assertEquals("Blocked drains", text(unreviewed.getChildAt(0), R.id.title));
        assertEquals("2024-05-25 10:24", text(unreviewed.getChildAt(0), R.id.addTime));

        RecyclerView published = list(tab(1));
        assertEquals(10, await(published, 10));
        View row = published.getChildAt(0);
        assertEquals("Stray dogs", text(row, R.id.title));
        assertEquals("2", text(row, R.id.commentCount));
        // A published row opens the detail screen with the tip-off's id and its status; rows in
        // this tab carry status 2.
        row.performClick();
        Intent detail = AppRun.nextStarted(1000);
        assertEquals(BaoLiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(24L, detail.getLongExtra("id", 0));
        assertEquals(2, detail.getIntExtra("status", 0));
    }

    @Test
    public void pagesOfTwentyLoadMoreWhileTheLastPageIsAheadAndRefreshStartsOver() throws Exception {
        // Every stored tip-off is moved to status 5, so all of them land in the fourth tab. For
        // u1001 that is 25 rows: one full page of 20 and a second page of 5.
        for (Object tipOff : server.store().getJSONArray("tipoffs")) {
            ((JSONObject) tipOff).put("status", 5);
        }
        // A title extra replaces the default titlebar text.
        open("u1001", new Intent().putExtra("title", "Sent by me"));
        assertEquals("Sent by me", activity.mTitlebar_name.getText().toString());
        View tab = tab(3);
        RecyclerView list = list(tab);
        assertEquals(20, await(list, 20));
        // Scrolling far past the end triggers load more for page two.
        list.scrollBy(0, 100000);
        assertEquals(25, await(list, 25));
        MyBaoLiaoListAdapter rows = (MyBaoLiaoListAdapter) list.getAdapter();
        assertEquals("Pothole on Station Road", rows.getData(24).getTitle());
        XSmartRefreshLayout refresh = tab.findViewById(R.id.ptrLayout);
        // After a short page (5 rows, fewer than 20) the list counts as finished, so autoLoadMore
        // declines to start another load.
        assertFalse(refresh.autoLoadMore());

        // A 26th tip-off is stored. A refresh reloads only page one, so the count falls back to 20
        // with the new row first, and load more is allowed again.
        server.store().getJSONArray("tipoffs").add(JSON.parseObject("{id:26,userId:'u1001',status:5,title:'New one',logo_type:1}"));
        refresh.autoRefresh(0);
        assertEquals(20, await(list, 20));
        assertEquals("New one", rows.getData(0).getTitle());
        assertTrue(refresh.autoLoadMore());
    }

    @Test
    public void rowsShowThumbnailsByLogoTypeOnTheConfiguredSide() throws Exception {
        open("u1002", new Intent());
        // u1002 has no tip-offs, so the first tab stays empty and await returns 0.
        assertEquals(0, await(list(tab(0)), 0));

        open("u1001", new Intent());
        RecyclerView list = list(tab(0));
        await(list, 7);
        // In u1001's first tab the first three rows are, in order, one with no thumbnail, one with
        // an image and one with a video.
        View none = list.getChildAt(0);
        View image = list.getChildAt(1);
        View video = list.getChildAt(2);
        assertFalse(shown(none, R.id.imageLayout));
        assertTrue(shown(image, R.id.imageLayout) && !shown(image, R.id.videoLogo));
        assertTrue(shown(video, R.id.imageLayout) && shown(video, R.id.videoLogo));
        // Rows in this tab do not show the comment block.
        assertFalse(shown(image, R.id.commentLayout));
        assertTrue(imageOnTheLeft(image));

        // Setting content_list to 2 in the server config moves thumbnails to the right side. The
        // change takes effect only after open loads the config again.
        server.config().put("content_list", "2");
        open("u1001", new Intent());
        list = list(tab(0));
        await(list, 7);
        assertFalse(imageOnTheLeft(list.getChildAt(1)));
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgainAndARecreatedTabStartsAtPageOne() throws Exception {
        for (Object tipOff : server.store().getJSONArray("tipoffs")) {
            ((JSONObject) tipOff).put("status", 5);
        }
        open("u1001", new Intent());
        View tab = tab(3);
        RecyclerView list = list(tab);
        assertEquals(20, await(list, 20));
        // Requests are pointed at port 1 on the loopback address, where nothing answers, so the
        // page-two load fails. The real URL is put back before the retry so that the retry reaches
        // the server.
        AppFactoryGlobalConfig.serverUrl = "http://127.0.0.1:1/";
        list.scrollBy(0, 100000);
        AppRun.idle(500);
        AppFactoryGlobalConfig.serverUrl = server.url();
        // autoLoadMore still starts after the failure, so the failed page did not end the list.
        // The retry fetches page two again and reaches 25 rows.
        assertTrue(((XSmartRefreshLayout) tab.findViewById(R.id.ptrLayout)).autoLoadMore());
        assertEquals(25, await(list, 25));

        Fragment page = ((CatalogContentFragmentAdapter) ((ViewPager) activity.findViewById(R.id.mViewPager)).getAdapter()).getList().get(3);
        // Detaching and attaching the fragment destroys and rebuilds its view. The rebuilt view
        // starts again from page one and shows 20 rows, not the 25 held before.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(20, await(list(page.getView()), 20));
    }
}
