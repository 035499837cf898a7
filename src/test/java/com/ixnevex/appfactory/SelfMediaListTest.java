/*
 * Opens AppHomeActivity, moves home_pager to page 1 and keeps the LanmeLorFragment found there,
 * waiting for its first 20 cards before each test. Tests then drive that fragment's
 * SmartRefreshLayout for paging and refresh, click cards and the publish button, and read the
 * intents started on the Robolectric application. signIn saves a UserInfo whose userid and access
 * token are both the given string. The fixture starts with an empty UserInfo, so the first publish
 * leads to SignInActivity. started takes the next started intent, so successive calls return the
 * started intents in order.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.appfactory.StartAdInfoActivity;
import com.ixnevex.appfactory.activity.home.AppHomeActivity;
import com.lanmelor.activity.VideoUpLoadActivity;
import com.lanmelor.fragment.LanmeLorFragment;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.signin.SignInActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The community list of the home: pages, publishing, and the rules its pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class SelfMediaListTest {
    private BackendServer server;
    private LanmeLorFragment list;

    @Before
    public void openCommunity() throws Exception {
        server = AppRun.startBackend();
        // An empty UserInfo leaves the user signed out for the start of each test.
        UserInfo.save(RuntimeEnvironment.getApplication(), new JSONObject());
        AppHomeActivity home = AppRun.open(AppHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppHomeActivity.class));
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1);
        // Every fragment is checked, so if there are several LanmeLorFragments the last one found
        // is kept.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LanmeLorFragment) {
                list = (LanmeLorFragment) fragment;
            }
        }
        // 20 cards is the first page.
        AppRun.idleUntil(() -> list.getRecyclerAdapter().getItemCount() == 20);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    static void signIn(String token) {
        UserInfo.save(RuntimeEnvironment.getApplication(), new JSONObject().fluentPut("userid", token).fluentPut("cmsAccessToken", token));
    }

    private SmartRefreshLayout refresh() {
        return list.getView().findViewById(R.id.refreshLayout);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent publish() {
        list.getView().findViewById(R.id.publish).performClick();
        return started();
    }

    @Test
    public void twoPagesThenNoMoreDataAndCardsOpenPostAndAuthor() throws Exception {
        assertEquals(View.VISIBLE, list.floatButtonGroup.getVisibility());
        // Load more fetches a second page of 10 cards, bringing the total to 30, after which the
        // footer shows "No more data".
        assertTrue(refresh().autoLoadMore());
        AppRun.idleUntil(() -> list.getRecyclerAdapter().getItemCount() == 30);
        List<String> texts = new ArrayList<>();
        AppRun.visibleTexts(refresh(), texts);
        assertTrue(texts.contains("No more data"));
        RecyclerView cards = list.getView().findViewById(R.id.recyclerView);
        // The list is measured and laid out at 1080x1920 so that it creates child views the test
        // can click.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        View first = cards.getChildAt(0);
        first.performClick();
        assertEquals(server.url() + "media/post/3030", started().getStringExtra("url"));
        // The third card is a video post. It opens StartAdInfoActivity with post 3028's URL, while
        // the first card opens post 3030.
        cards.getChildAt(2).performClick();
        Intent video = started();
        assertEquals(StartAdInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(server.url() + "media/post/3028", video.getStringExtra("url"));
        // Tapping the author on a card passes that author's id.
        first.findViewById(R.id.author).performClick();
        assertEquals("7001", started().getStringExtra("author_id"));
    }

    @Test
    public void publishNeedsSignInThenUploadsAndPostsToTheCatalog() throws Exception {
        assertEquals(SignInActivity.class.getName(), publish().getComponent().getClassName());
        // For this token the server stores the post under author 7002, as asserted below.
        signIn("token-walker");
        Intent start = publish();
        // The publish intent carries the community's media type, "5".
        assertEquals("5", start.getStringExtra("community_media_type"));
        VideoUpLoadActivity upload = AppRun.open(VideoUpLoadActivity.class, start);
        upload.findViewById(R.id.upload_video).performClick();
        // The video picker is started for a result. The test answers it with the Uri of a small
        // file it writes into the cache directory.
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        File clip = new File(upload.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), "a short clip".getBytes());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        ((EditText) upload.findViewById(R.id.upload_title)).setText("Ferry at dusk");
        upload.findViewById(R.id.upload_submit).performClick();
        // The upload screen closes itself once the post is submitted.
        AppRun.idleUntil(upload::isFinishing);
        JSONObject post = server.store().getJSONArray("media_posts").getJSONObject(0);
        assertEquals("7002", post.getString("author_id"));
        assertTrue(post.getString("video").endsWith("clip.mp4"));
        // A refresh reloads the first page, which then has the new post at the top.
        assertTrue(refresh().autoRefresh(0));
        AppRun.idleUntil(() -> "Ferry at dusk".equals(list.getRecyclerAdapter().getItem(0).getTitle()));
    }

    @Test
    public void catalogKeptFromLastPageThatHadItAndFailedLoadsStopAndGoOnAfterShownPages() throws Exception {
        // With catid and community_media_type removed and the id set to "gone", the refresh and
        // the load more below fail. Each must still hide the loading view.
        JSONObject catalog = server.store().getJSONArray("media_catalogs").getJSONObject(0);
        catalog.remove("catid");
        catalog.remove("community_media_type");
        catalog.put("id", "gone");
        View loading = list.getView().findViewById(R.id.loadingView);
        // The loading view is made visible by hand so the test can see the failed load hide it
        // again.
        loading.setVisibility(View.VISIBLE);
        assertTrue(refresh().autoRefresh(0));
        AppRun.idleUntil(() -> loading.getVisibility() == View.GONE);
        loading.setVisibility(View.VISIBLE);
        AppRun.idleUntil(refresh()::autoLoadMore);
        AppRun.idleUntil(() -> loading.getVisibility() == View.GONE);
        // Restoring the id to "2" lets load more continue after the 20 cards already shown,
        // reaching 30.
        catalog.put("id", "2");
        AppRun.idleUntil(refresh()::autoLoadMore);
        AppRun.idleUntil(() -> list.getRecyclerAdapter().getItemCount() == 30);
        signIn("token-walker");
        Intent start = publish();
        // Publishing still carries catid 2 and type 5, the values kept from the last page that had
        // them.
        assertEquals("2", start.getStringExtra("catid"));
        assertEquals("5", start.getStringExtra("community_media_type"));
    }
}
