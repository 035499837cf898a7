/*
 * Robolectric tests for MediaAuthorDetailActivity against a local BackendServer. Each test opens
 * the page through MediaAuthorDetailActivity.start from a blank Activity. It then checks the
 * header texts, the tab lists, the follow button and the report flow, reading follows and reports
 * straight from the server's store. startBackend saves an empty user before every test, so the
 * reader is signed out until SelfMediaListTest.signIn gives a token.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.umeng_social_sdk_res_lib.model.ShareGridItem;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.signin.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The self-media author page: header, tabs, follow and report. */
@RunWith(RobolectricTestRunner.class)
public class MediaAuthorDetailTest {
    private BackendServer server;
    /**
     * Kept so that tests can pause and resume the same page, which makes it read the author's
     * state again.
     */
    private ActivityController<MediaAuthorDetailActivity> controller;
    private MediaAuthorDetailActivity page;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
        UserInfo.save(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * start records its intent on the caller's shadow, so building from that intent passes the
     * author id exactly as start packs it. Ids starting with "7" wait until the author name has
     * loaded. Any other id, such as "9999", returns without waiting.
     */
    private void open(String authorId) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MediaAuthorDetailActivity.start(caller, authorId);
        controller = Robolectric.buildActivity(MediaAuthorDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        page = controller.get();
        AppRun.idleUntil(() -> !authorId.startsWith("7") || text(R.id.media_author_name_main).length() > 0);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Assumes each tab's root view is a RecyclerView.
     */
    private int count(Fragment tab) {
        return ((RecyclerView) tab.getView()).getAdapter().getItemCount();
    }

    @Test
    public void showsTheAuthorAndTabsAndFadesTheHeaderIntoTheTitleBar() throws Exception {
        open("7001");
        assertEquals("Harbour Lens", text(R.id.mTitlebar_name));
        assertEquals("15 发布", text(R.id.media_publish_numb));
        assertEquals("0 粉丝", text(R.id.media_fans_numb));
        assertEquals("Photos from the harbour.", text(R.id.media_author_introduction));
        Fragment videos = page.getSupportFragmentManager().getFragments().get(2);
        AppRun.idleUntil(() -> count(videos) == 5);
        AppBarLayout bar = page.findViewById(R.id.appbar);
        bar.setExpanded(false, false);
        page.getWindow().getDecorView().requestLayout();
        AppRun.idleUntil(() -> page.findViewById(R.id.media_author_name_main).getAlpha() == 0);
        assertEquals(1f, page.findViewById(R.id.mTitlebar_name).getAlpha(), 0);
    }

    @Test
    public void followNeedsSignInIsReReadAfterItAndButtonsWaitForEachAnswer() throws Exception {
        open("7001");
        View follow = page.findViewById(R.id.media_author_attention_main);
        follow.performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        SelfMediaListTest.signIn("token-reader");
        JSONArray follows = server.store().getJSONArray("follows");
        follows.clear();
        follows.add(new JSONObject().fluentPut("author_id", "7001").fluentPut("token", "token-reader"));
        controller.pause().resume();
        assertFalse(follow.isEnabled());
        AppRun.idleUntil(follow::isEnabled);
        assertEquals(true, follow.getTag());
        follow.performClick();
        assertFalse(follow.isEnabled());
        AppRun.idleUntil(follow::isEnabled);
        assertEquals(false, follow.getTag());
        assertEquals(0, follows.size());
        follow.performClick();
        AppRun.idleUntil(() -> follows.size() == 1 && follow.isEnabled());
        assertEquals(true, follow.getTag());
    }

    @Test
    public void reportFromTheLastShareItemIsStoredAndTheMaskHides() throws Exception {
        SelfMediaListTest.signIn("token-reader");
        open("7001");
        page.mTitlebar_MoreContainer.performClick();
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hb_share_grid);
        int last = grid.getCount() - 1;
        assertEquals("举报", ((ShareGridItem) grid.getItemAtPosition(last)).label);
        grid.performItemClick(null, last, last);
        View mask = page.findViewById(R.id.translucentView);
        assertEquals(View.VISIBLE, mask.getVisibility());
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView types = dialog.getListView();
        assertEquals("False information", types.getItemAtPosition(1));
        types.performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONArray reports = server.store().getJSONArray("reports");
        AppRun.idleUntil(() -> reports.size() == 1);
        assertEquals("2", reports.getJSONObject(0).getString("type_id"));
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void unknownAuthorShowsNothingAndKeepsFollowOffCollapsedAndAfterSignIn() throws Exception {
        open("9999");
        Fragment articles = page.getSupportFragmentManager().getFragments().get(0);
        // Ten rounds, each requiring the view and then sleeping 100 ms, give late answers time to
        // arrive before emptiness is asserted.
        for (int i = 0; i < 10; i++) {
            AppRun.idleUntil(() -> articles.getView() != null);
            Thread.sleep(100);
        }
        assertEquals("", text(R.id.media_author_name_main));
        View follow = page.findViewById(R.id.media_author_attention_main);
        assertFalse(follow.isEnabled());
        assertEquals(0, count(articles));
        ((AppBarLayout) page.findViewById(R.id.appbar)).setExpanded(false, false);
        page.getWindow().getDecorView().requestLayout();
        AppRun.idleUntil(() -> page.findViewById(R.id.media_author_name_main).getAlpha() == 0);
        assertFalse(page.findViewById(R.id.media_author_attention_title).isEnabled());
        SelfMediaListTest.signIn("token-reader");
        controller.pause().resume();
        assertFalse(AppRun.await(follow::isEnabled, 2000));
    }
}
