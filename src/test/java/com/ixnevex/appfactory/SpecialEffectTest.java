/*
 * Drives the list pages' pull-down second floor and transparent header against a local backend
 * that is started before each test and stopped after it. Each test opens the home activity with
 * page(), which switches the home pager to a tab, finds the HqySBFragment for the wanted navigate
 * id (looking inside SecondNav children too) and idles until the first load ends. drag() sends a
 * synthetic down, move, move and optional up gesture to a refresh layout, and opened() reads the
 * url extra of the next started activity. Backend config and store changes only take effect if
 * they are made before the page that reads them loads or refreshes.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixnevex.appfactory.activity.home.AppHomeActivity;
import com.ixnevex.newsmodule.fragment.baoliao.frag.BaoLiaoListFragment;
import com.pelrelia.fbnavsk.SecondNav;
import com.pelrelia.fbnavsk.SpecialEffectDataUtils;
import com.pelrelia.nav2.fragment.HqySBFragment;
import com.pelrelia.view.XSmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

/** Special effects of a list page: the second floor (special_effect 2) and the transparent header (special_effect 1). */
@RunWith(RobolectricTestRunner.class)
public class SpecialEffectTest {
    /**
     * Started fresh for each test, so store and config edits never leak between tests.
     */
    private BackendServer server;
    /**
     * Set by page(), so a test must call page() before it reads resources or builds views through
     * it.
     */
    private AppHomeActivity home;

    @Before
    public void start() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Replaces the navigate's special list in the backend store with count articles, whose ids
     * start at 3000 and whose urls are /page/s0, /page/s1 and so on; count 5 gives ids 3000 to
     * 3004. The store must still hold a special_effects object, so this cannot follow a removal of
     * that key.
     */
    private JSONArray specials(String navigateId, int count) {
        JSONArray articles = new JSONArray();
        for (int i = 0; i < count; i++) {
            articles.add(JSON.parseObject("{\"id\": " + (3000 + i) + ", \"type\": 1, \"title\": \"Special " + i + "\", \"url\": \"/page/s" + i + "\"}"));
        }
        server.store().getJSONObject("special_effects").put(navigateId, articles);
        return articles;
    }

    /** Opens the home on the tab of the given navigate and returns its list page once the first load has ended. */
    @SuppressWarnings("unchecked")
    private <T extends HqySBFragment> T page(int tab, String navigateId) throws Exception {
        AppRun.launch();
        // Waits up to 10000 ms for the splash to start the home and then opens that intent as a
        // real activity.
        home = AppRun.open(AppHomeActivity.class, AppRun.nextStarted(10000));
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(tab);
        // Idling lets the pager create the fragments of the chosen tab, so the search below can
        // find them.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A SecondNav holds its list pages as child fragments; any other fragment is checked
            // by itself.
            for (Fragment c : f instanceof SecondNav ? f.getChildFragmentManager().getFragments() : java.util.Collections.singletonList(f)) {
                // Pages without a navigate are skipped rather than risking a null id.
                if (c instanceof HqySBFragment && ((HqySBFragment) c).getNavigate() != null && navigateId.equals(((HqySBFragment) c).getNavigate().id)) {
                    // Gives the first list load 3000 ms of looper time before the page is handed
                    // back.
                    idle(3000);
                    return (T) c;
                }
            }
        }
        throw new AssertionError("no list page");
    }

    /**
     * Advances the main looper in 100 ms steps and sleeps 10 ms of real time after each, so work
     * done off the main thread has time to post its results; 600 ms makes six steps and about 60
     * ms of real sleep.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Drags a finger down (positive) or up so that a refresh layout moves by the given spinner, then releases it or not. */
    private static void drag(View v, float spinner, boolean release) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // A downward drag starts 20 px from the top and an upward one 20 px from the bottom, so
        // the finger stays inside the view; dir is +1 or -1.
        float x = v.getWidth() / 2f, y = spinner > 0 ? 20 : v.getHeight() - 20, dir = Math.signum(spinner);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first 40 px move starts the drag; the second adds twice the spinner, so with a
        // header of 100 px and spinner 130 the finger goes from y 20 to 60 and then to 320.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + 40 * dir, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 40 * dir + 2 * spinner, 0));
        // Without release the finger stays down, so a test can read the fade in the middle of a
        // pull and must cancel it itself.
        if (release) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + 40 * dir + 2 * spinner, 0));
            // 600 ms covers the settle animation after the finger lifts.
            idle(600);
        }
    }

    /**
     * Each call consumes one started intent, so a second call sees the next one, or null once none
     * is left.
     */
    private static String opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("url");
    }

    @Test
    public void secondFloorOpensByPullListsTheSpecialsAndClosesTwice() throws Exception {
        // Tab 3 holds navigate "4", whose default store data gives the grid two specials.
        BaoLiaoListFragment page = page(3, "4");
        XSmartRefreshLayout top = page.mRootView.findViewById(R.id.refreshLayout);
        XSmartRefreshLayout floor = page.mRootView.findViewById(R.id.secondFloorRefresh);
        RecyclerView grid = page.mRootView.findViewById(R.id.secondFloorRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The dimen50 height is the unit for pulling the open floor upwards.
        int footer = home.getResources().getDimensionPixelSize(R.dimen.dimen50);
        // Two rounds show the floor opens again after either way of closing: round 0 closes it
        // with the icon, round 1 with an upward pull of 1.6 footer heights.
        for (int round = 0; round < 2; round++) {
            // 1.3 header heights is a pull that opens the floor, which hides the toolbar and makes
            // the floor touchable.
            drag(top, top.getHeaderHeight() * 1.3f, true);
            assertEquals(View.GONE, page.getToolbar().getVisibility());
            assertEquals(View.VISIBLE, floor.getVisibility());
            assertTrue(floor.touchEnable);
            if (round == 0) {
                grid.findViewHolderForAdapterPosition(1).itemView.performClick();
                assertTrue(opened().endsWith("/page/special2"));
                top.findViewById(R.id.secondFloorIconLayer).performClick();
            } else {
                drag(floor, -footer * 1.6f, true);
            }
            idle(600);
            // Once closed, the floor stops taking touches and the toolbar is back, fully opaque.
            assertFalse(floor.touchEnable);
            assertEquals(View.VISIBLE, page.getToolbar().getVisibility());
            assertEquals(1f, page.getToolbar().getAlpha(), 0.01f);
        }
    }

    @Test
    public void pullFadesByPercentAndAShortPullRefreshesTheFloorInsteadOfOpeningIt() throws Exception {
        BaoLiaoListFragment page = page(3, "4");
        XSmartRefreshLayout top = page.mRootView.findViewById(R.id.refreshLayout);
        XSmartRefreshLayout floor = page.mRootView.findViewById(R.id.secondFloorRefresh);
        // A held pull of 0.4 header heights fades the toolbar to 1 - 0.4 = 0.6 and raises the
        // floor to 0.4.
        drag(top, top.getHeaderHeight() * 0.4f, false);
        assertEquals(0.6f, page.getToolbar().getAlpha(), 0.05f);
        assertEquals(0.4f, floor.getAlpha(), 0.05f);
        top.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        idle(600);
        // Five specials are stored before the next pull, so the grid can only show five if that
        // pull reloads them.
        specials("4", 5);
        // 1.1 header heights stays under the 1.3 used to open, so the content springs back to 0
        // and the floor list is refreshed instead.
        drag(top, top.getHeaderHeight() * 1.1f, true);
        idle(1000);
        assertEquals(0f, top.getRefreshContent().getView().getTranslationY(), 1f);
        RecyclerView grid = page.mRootView.findViewById(R.id.secondFloorRecyclerView);
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    @Test
    public void footerPulledUnderOneAndAHalfHeightsKeepsTheFloorOpen() throws Exception {
        BaoLiaoListFragment page = page(3, "4");
        XSmartRefreshLayout top = page.mRootView.findViewById(R.id.refreshLayout);
        XSmartRefreshLayout floor = page.mRootView.findViewById(R.id.secondFloorRefresh);
        drag(top, top.getHeaderHeight() * 1.3f, true);
        // 1.3 footer heights is under the 1.5 that closes, so the floor stays open and the content
        // stays pushed down by the full layout height.
        drag(floor, -home.getResources().getDimensionPixelSize(R.dimen.dimen50) * 1.3f, true);
        assertTrue(floor.touchEnable);
        assertEquals(top.getMeasuredHeight(), top.getRefreshContent().getView().getTranslationY(), 1f);
    }

    @Test
    public void secondFloorOnAListLoadedWithoutPullStillOpens() throws Exception {
        // Navigate index 1 gets the second floor in config before launch, so its list is built
        // with the floor without any pull having loaded it.
        server.config().getJSONArray("navigates").getJSONObject(1).put("special_effect", 2);
        HqySBFragment page = page(1, "2");
        XSmartRefreshLayout top = page.mRootView.findViewById(R.id.refreshLayout);
        drag(top, top.getHeaderHeight() * 1.3f, true);
        assertTrue(((XSmartRefreshLayout) page.mRootView.findViewById(R.id.secondFloorRefresh)).touchEnable);
    }

    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        // The page is opened only so that home exists as a context for the standalone grid below.
        page(3, "4");
        specials("4", 25);
        RecyclerView grid = new RecyclerView(home);
        SpecialEffectDataUtils specials = new SpecialEffectDataUtils(grid, "4");
        // With 25 specials stored, the first load fills 20 items.
        AppRun.idleUntil(() -> grid.getAdapter().getItemCount() == 20);
        // Removing the key makes the next page request fail; restoring it and asking again must
        // then bring the total to 25, so the failed page is requested again and not skipped.
        Object stored = server.store().remove("special_effects");
        specials.loadMore("4");
        idle(1000);
        server.store().put("special_effects", stored);
        specials.loadMore("4");
        AppRun.idleUntil(() -> grid.getAdapter().getItemCount() == 25);
    }

    @Test
    public void secondFloorInsideSecondNavStopsAndRestoresPagerSwipe() throws Exception {
        // Navigate index 0 sits inside a SecondNav, so opening its floor must also affect the
        // parent's pager, toolbar and tab layout.
        server.config().getJSONArray("navigates").getJSONObject(0).put("special_effect", 2);
        specials("1", 5);
        BaoLiaoListFragment page = page(0, "1");
        SecondNav nav = (SecondNav) page.getParentFragment();
        RecyclerView grid = page.mRootView.findViewById(R.id.secondFloorRecyclerView);
        assertEquals(5, grid.getAdapter().getItemCount());
        XSmartRefreshLayout top = page.mRootView.findViewById(R.id.refreshLayout);
        drag(top, top.getHeaderHeight() * 1.3f, true);
        // While the floor is open, the parent pager stops taking sideways swipes and its tab
        // layout is hidden; closing with the icon brings both back.
        assertFalse(nav.getViewPager().allowLeftRightTouch);
        assertEquals(View.GONE, nav.getToolbar().getVisibility());
        assertEquals(View.GONE, nav.mRootView.findViewById(R.id.table_layout).getVisibility());
        top.findViewById(R.id.secondFloorIconLayer).performClick();
        idle(600);
        assertTrue(nav.getViewPager().allowLeftRightTouch);
        assertEquals(View.VISIBLE, nav.mRootView.findViewById(R.id.table_layout).getVisibility());
    }

    @Test
    public void transparentHeaderShowsTheFirstSpecialAndOpensIt() throws Exception {
        // special_effect 1 on navigate index 3 turns on the transparent header, which shows the
        // first special's title, picture, publish date, hit count and source label.
        server.config().getJSONArray("navigates").getJSONObject(3).put("special_effect", 1);
        BaoLiaoListFragment page = page(3, "4");
        View root = page.mRootView;
        assertEquals("Lantern festival lights up the harbour", ((TextView) root.findViewById(R.id.tv_secondFloor_title)).getText().toString());
        assertNotNull(((ImageView) root.findViewById(R.id.secondFloorImage)).getDrawable());
        assertEquals(View.INVISIBLE, page.getTop_back_ground().getVisibility());
        // The header picture takes the toolbar's height, and the top background is hidden behind
        // it.
        assertEquals(page.getToolbar().getHeight(), root.findViewById(R.id.secondFloorImage).getHeight());
        assertEquals("2024-05-04 20:00", ((TextView) root.findViewById(R.id.newsPubdateLabel)).getText().toString());
        assertEquals("530", ((TextView) root.findViewById(R.id.newsHitCountLabel)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.newsReferNameLabel).getVisibility());
        // Tapping the header opens the first special's page, and the share icon shows a popup
        // window.
        root.findViewById(R.id.relative_sou_hu_second_floor).performClick();
        assertTrue(opened().endsWith("/page/special1"));
        root.findViewById(R.id.image_second_floor_share).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        XSmartRefreshLayout top = root.findViewById(R.id.refreshLayout);
        XSmartRefreshLayout floor = root.findViewById(R.id.secondFloorRefresh);
        // The same page still opens and closes its second floor by pulling.
        drag(top, top.getHeaderHeight() * 1.3f, true);
        assertTrue(floor.touchEnable);
        assertEquals(View.GONE, page.getToolbar().getVisibility());
        drag(floor, -home.getResources().getDimensionPixelSize(R.dimen.dimen50) * 1.6f, true);
        idle(600);
        assertFalse(floor.touchEnable);
        assertEquals(View.VISIBLE, page.getToolbar().getVisibility());
    }

    @Test
    public void failingSpecialsLeaveThePlaceholder() throws Exception {
        server.config().getJSONArray("navigates").getJSONObject(3).put("special_effect", 1);
        // With the special list gone, the header title stays empty, but the picture still shows a
        // drawable.
        server.store().remove("special_effects");
        BaoLiaoListFragment page = page(3, "4");
        assertEquals("", ((TextView) page.mRootView.findViewById(R.id.tv_secondFloor_title)).getText().toString());
        assertNotNull(((ImageView) page.mRootView.findViewById(R.id.secondFloorImage)).getDrawable());
    }
}
