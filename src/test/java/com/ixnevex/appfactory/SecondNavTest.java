/*
 * Starts the app through its launch flow into AppHomeActivity and checks the SecondNav fragment:
 * its tab titles, its pages, switching by click and by swipe, channel editing, and behaviour with
 * the backend stopped and after a recreate. Before each test a Videos child of catalog 1 is added
 * to the server's catalogs, which is why the full title list ends with Videos. launch takes the
 * next started intent as the home intent. With prefetched false it also empties the items map of
 * the SecondNavEditData singleton, so the navigate has to ask the backend itself. nav returns only
 * once the pager has an adapter, and titles and pages read the title views and the adapter's
 * fragment list.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ixnevex.appfactory.activity.home.AppHomeActivity;
import com.ixnevex.assembly.views.EditColumnView;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.baoliao.frag.BaoLiaoListFragment;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.pelrelia.fbnavsk.SecondNav;
import com.pelrelia.fbnavsk.SecondNavEditData;
import com.pelrelia.nav2.fragment.HqySBFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Second-level navigation: child catalogs as tabs and pages, switching, channel editing, saved state. */
@RunWith(RobolectricTestRunner.class)
public class SecondNavTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.startBackend();
        // catalog_type 32 matches the type the catalog helper below gives to its items.
        server.store().getJSONArray("catalogs").add(JSON.parseObject("{\"catid\": \"13\", \"catname\": \"Videos\", \"catalog_type\": \"32\", \"parent\": \"1\"}"));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Launches to the home screen; without prefetch the second-level navigate asks the backend itself. */
    private static Intent launch(boolean prefetched) throws Exception {
        AppRun.launch();
        // Waits up to ten seconds for the launch flow to start its next activity, which is used as
        // the home intent.
        Intent intent = AppRun.nextStarted(10000);
        if (!prefetched) {
            // items is private, so it is reached by reflection. Clearing it drops the catalogs
            // fetched during launch.
            Field items = SecondNavEditData.class.getDeclaredField("items");
            items.setAccessible(true);
            ((Map<?, ?>) items.get(SecondNavEditData.getInstance())).clear();
        }
        return intent;
    }

    private static ActivityController<AppHomeActivity> home(boolean prefetched) throws Exception {
        // setup takes the activity through create, start and resume, so its fragments exist when
        // nav looks for them.
        return Robolectric.buildActivity(AppHomeActivity.class, launch(prefetched)).setup();
    }

    private static SecondNav find(FragmentActivity home) {
        // Returns the first SecondNav among the activity's fragments and fails the test if there
        // is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecondNav) {
                return (SecondNav) f;
            }
        }
        throw new AssertionError("no second-level navigate");
    }

    private static SecondNav nav(FragmentActivity home) throws Exception {
        SecondNav nav = find(home);
        // The pager's adapter is set only once the catalogs are in, so reading titles or pages
        // earlier would find nothing.
        AppRun.idleUntil(() -> nav.getViewPager().getAdapter() != null);
        return nav;
    }

    private static CatalogItem catalog(String id, String name) {
        CatalogItem item = new CatalogItem();
        item.setCatid(id);
        item.setCatname(name);
        item.setCatalog_type("32");
        return item;
    }

    private static List<String> titles(SecondNav nav) {
        List<String> texts = new ArrayList<>();
        ViewGroup container = nav.getCommonNavigator().getTitleContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            texts.add(((android.widget.TextView) container.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static List<Fragment> pages(SecondNav nav) {
        return ((com.ixnevex.assembly.adapter.CatalogContentFragmentAdapter) nav.getViewPager().getAdapter()).getList();
    }

    /**
     * Sends a down at 90% of the width, five moves of 15% each ending at 15%, and an up at 15%.
     * That is a leftward drag of 75% of the width in 60 ms, which moves the pager one page
     * forward.
     */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, v.getWidth() * (0.9f - 0.15f * i), y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, v.getWidth() * 0.15f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at the view's place in its window, as a finger would give it. */
    private static void tap(View v) {
        // The first idle lets pending layout finish so the window location read next is current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Unlike performClick, the touch goes through the root view's dispatch at the view's
        // centre, so the view has to be the one reached at that point.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void childCatalogsFromTheBackendBecomeTabsThatSwitchPages() throws Exception {
        SecondNav nav = nav(home(false).get());
        assertEquals(Arrays.asList("All", "Latest", "Community", "Videos"), titles(nav));
        assertEquals(4, pages(nav).size());
        // The fourth page, under Videos, is a BaoLiaoListFragment.
        assertTrue(pages(nav).get(3) instanceof BaoLiaoListFragment);
        assertEquals(View.VISIBLE, nav.mRootView.findViewById(R.id.table_layout).getVisibility());
        // navigate_edit is not set in this test, and the channel-edit expand button is hidden.
        assertEquals(View.GONE, nav.mRootView.findViewById(R.id.expand_container_taps).getVisibility());
        nav.getCommonNavigator().getTitleContainer().getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, nav.getViewPager().getCurrentItem());
        // hadChoosed is set on the page that was selected and stays false on the pages that were
        // not.
        assertTrue(((HqySBFragment) pages(nav).get(3)).hadChoosed);
        assertFalse(((HqySBFragment) pages(nav).get(0)).hadChoosed);
        // Jumping without animation puts the pager on page 0 at once, so the swipe starts from
        // there.
        nav.getViewPager().setCurrentItem(0, false);
        swipeLeft(nav.getViewPager());
        assertEquals(1, nav.getViewPager().getCurrentItem());
        assertTrue(((HqySBFragment) pages(nav).get(1)).hadChoosed);
    }

    @Test
    public void prefetchedCatalogsNeedNoBackendAndOneCatalogHidesTheTabBar() throws Exception {
        // With the catalogs store empty and the server stopped after launch, the home can only use
        // data fetched during launch. That gives one page, a hidden tab bar and no loading view.
        server.store().getJSONArray("catalogs").clear();
        Intent intent = launch(true);
        server.stop();
        SecondNav nav = nav(AppRun.open(AppHomeActivity.class, intent));
        assertEquals(1, pages(nav).size());
        assertEquals(View.GONE, nav.mRootView.findViewById(R.id.table_layout).getVisibility());
        assertEquals(View.GONE, nav.getLoadingLayout().getVisibility());
    }

    @Test
    public void failingBackendLeavesTheNavigatesOwnPage() throws Exception {
        // Without prefetched data and with the server down, the navigate ends with its single own
        // page and hides the loading view.
        Intent intent = launch(false);
        server.stop();
        SecondNav nav = nav(AppRun.open(AppHomeActivity.class, intent));
        assertEquals(1, pages(nav).size());
        assertEquals(View.GONE, nav.getLoadingLayout().getVisibility());
    }

    @Test
    public void editedChannelsRebuildPagesAndTitlesAndSelectJumps() throws Exception {
        // Setting navigate_edit to 1 in other_function turns on channel editing for this test.
        server.config().getJSONObject("other_function").put("navigate_edit", 1);
        SecondNav nav = nav(home(false).get());
        View expand = nav.mRootView.findViewById(R.id.expand_container_taps);
        expand.performClick();
        EditColumnView edit = nav.getMEditColumnView();
        assertEquals(View.VISIBLE, edit.getVisibility());
        tap(edit.findViewById(R.id.hc_edit_toggle));
        ViewGroup shown = edit.findViewById(R.id.hc_edit_show);
        // A click and then a long click on the third shown channel, followed by close, leave the
        // titles All, Videos, Latest and three pages.
        shown.getChildAt(2).performClick();
        shown.getChildAt(2).performLongClick();
        edit.findViewById(R.id.hc_edit_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("All", "Videos", "Latest"), titles(nav));
        assertEquals(3, pages(nav).size());
        // With editing switched off again, clicking a shown channel closes the editor and moves
        // the pager to that channel: child 2 gives item 2.
        expand.performClick();
        shown.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(2, nav.getViewPager().getCurrentItem());
    }

    @Test
    public void recreatedScreenKeepsTheCatalogsWithoutTheBackend() throws Exception {
        ActivityController<AppHomeActivity> home = home(false);
        SecondNav nav = nav(home.get());
        server.stop();
        // The server is stopped before the recreate, so the titles the new SecondNav shows cannot
        // come from the backend.
        home.recreate();
        SecondNav again = nav(home.get());
        assertNotSame(nav, again);
        assertEquals(Arrays.asList("All", "Latest", "Community", "Videos"), titles(again));
    }

    @Test
    public void updatedChildSwapsTitleAndRebuildsThePageOnce() throws Exception {
        LBSChooseListener.getInstance().hadHandle = false;
        SecondNav nav = nav(home(true).get());
        Fragment old = pages(nav).get(1);
        // The first update, with a new catalog, changes the title and replaces the page fragment.
        // The second update changes only the title and keeps the rebuilt fragment, so the page is
        // rebuilt once.
        nav.updateChildItemFragment(catalog("14", "Nearby"), old, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nearby", titles(nav).get(1));
        Fragment rebuilt = pages(nav).get(1);
        assertNotSame(old, rebuilt);
        nav.updateChildItemFragment(catalog("15", "Around"), rebuilt, false);
        assertEquals("Around", titles(nav).get(1));
        assertSame(rebuilt, pages(nav).get(1));
    }
}
