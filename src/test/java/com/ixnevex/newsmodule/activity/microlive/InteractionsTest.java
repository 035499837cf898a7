/*
 * Opens the micro-live detail through the news item click helper with a chosen "content_show"
 * value, article type and catalog type. It then drives the collect, like, comment and share
 * controls, checking both the screen and the records in the backend's store. Before each open, the
 * helper hands the edited config to the global settings. It returns only once the activity is no
 * longer registered with the default EventBus. User "u9" is the signed-in account, and mine()
 * narrows a store list to that user's records so records by other users stay out of the counts.
 */
package com.ixnevex.newsmodule.activity.microlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.appfactory.AppRun;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.signin.SignInActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Comment, like, collect and share on the micro-live screen, against the stand-in backend's store. */
@RunWith(RobolectricTestRunner.class)
public class InteractionsTest {
    /**
     * The Robolectric application; it receives the click helper's start and holds the saved user.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * Controller of the latest opened screen, kept so a test can pause and resume it after signing
     * in.
     */
    private ActivityController<MicroLiveDetailActivity> live;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    MicroLiveDetailActivity open(String contentShow, int articleType, String catalogType) throws Exception {
        // Set before the conversion so the screen reads the value through the global settings.
        server.config().put("content_show", contentShow);
        AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject(server.config().toJSONString()), false, app);
        ArticleItem item = new ArticleItem();
        item.setId(2001);
        item.setType(articleType);
        CatalogItem catalog = new CatalogItem();
        catalog.setCatalog_type(catalogType);
        // Opens the item as a list tap would, with the MICRO_LIVE kind; the helper only records an
        // intent, which the next line takes.
        NewsItemClickUtils.OpenItemNewsHandle(app, NewsItemClickUtils.MICRO_LIVE, item, catalog);
        live = Robolectric.buildActivity(MicroLiveDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MicroLiveDetailActivity activity = live.get();
        // Blocks until the activity has left the default EventBus.
        AppRun.idleUntil(() -> !EventBus.getDefault().isRegistered(activity));
        return activity;
    }

    void signIn() {
        // Saves user u9, the id mine() filters on, together with an access token.
        UserInfo.save(app, JSON.parseObject("{\"userid\": \"u9\", \"nickname\": \"Kim\", \"realName\": \"Kim Lee\", \"avatar\": \"\", \"cmsAccessToken\": \"t9\"}"));
    }

    String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Null when nothing was started, so a test can tell "no start" from a start of the wrong
        // screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    JSONArray mine(String list) {
        // Copies the store entries whose "userid" is "u9" into a new array; it reflects the store
        // at call time, so it is called again after each change.
        return new JSONArray(server.store().getJSONArray(list).stream().filter(o -> "u9".equals(((JSONObject) o).getString("userid"))).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void collectNeedsLoginThenCollectsUncollectsAndCollectsAgain() throws Exception {
        // A record by user u2 for the same article, which must survive every step below.
        server.store().getJSONArray("collections").add(JSON.parseObject("{\"id\": 5, \"userid\": \"u2\", \"article_id\": \"2001\"}"));
        MicroLiveDetailActivity activity = open("3", 10011, "36");
        View collect = activity.mBottom_collectionBtn;
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        // Signed out, the tap starts sign-in and leaves the button disabled.
        assertEquals(SignInActivity.class.getName(), started());
        assertFalse(collect.isEnabled());
        signIn();
        // Pausing and resuming after the user is saved makes the screen check again; the button is
        // enabled once that completes.
        live.pause().resume();
        AppRun.idleUntil(collect::isEnabled);

        collect.performClick();
        AppRun.idleUntil(collect::isEnabled);
        assertEquals(1, mine("collections").size());
        JSONObject record = mine("collections").getJSONObject(0);
        // The new record takes id 6, one past the existing 5, and carries source "4" and type
        // "100001".
        assertEquals(6, record.getIntValue("id"));
        assertEquals("4", record.getString("source"));
        assertEquals("100001", record.getString("type"));

        collect.performClick();
        AppRun.idleUntil(collect::isEnabled);
        assertEquals(0, mine("collections").size());
        // Uncollecting removes only u9's record; u2's remains.
        assertEquals(1, server.store().getJSONArray("collections").size());

        collect.performClick();
        AppRun.idleUntil(collect::isEnabled);
        assertEquals(1, mine("collections").size());
        // The record is removed from the store while the screen still shows it as collected; the
        // next tap must not add a record back, leaving only u2's.
        server.store().getJSONArray("collections").removeAll(mine("collections"));
        collect.performClick();
        AppRun.idleUntil(collect::isEnabled);
        assertEquals(1, server.store().getJSONArray("collections").size());
    }

    @Test
    public void likeOncePerUserAndCancelOnlyWhenTheConfigAllows() throws Exception {
        signIn();
        MicroLiveDetailActivity activity = open("1", 5, null);
        View like = activity.findViewById(R.id.likeBadgeView);
        TextView text = ((com.ixnevex.assembly.views.LikeBadgeView) like).getBadgeTextView();
        // The like badge starts at "2".
        assertEquals("2", text.getText().toString());
        like.performClick();
        // A like selects the badge, raises it to 3 and adds one u9 record; a second tap undoes all
        // three.
        AppRun.idleUntil(like::isSelected);
        assertEquals("3", text.getText().toString());
        assertEquals(1, mine("likes").size());
        like.performClick();
        AppRun.idleUntil(() -> !like.isSelected());
        assertEquals("2", text.getText().toString());
        assertEquals(0, mine("likes").size());

        // With cancelSupport 0 the badge stays unselected after a like, and a second tap ends in
        // the dianzan_fail toast with the count at 3 and one record.
        server.config().put("cancelSupport", 0);
        activity = open("1", 5, null);
        View noCancel = activity.findViewById(R.id.likeBadgeView);
        TextView noCancelText = ((com.ixnevex.assembly.views.LikeBadgeView) noCancel).getBadgeTextView();
        noCancel.performClick();
        AppRun.idleUntil(() -> noCancelText.getText().toString().equals("3"));
        assertFalse(noCancel.isSelected());
        noCancel.performClick();
        AppRun.idleUntil(() -> app.getString(R.string.dianzan_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mine("likes").size());
        assertEquals("3", noCancelText.getText().toString());
        server.config().put("cancelSupport", 1);
        // With cancel allowed again, a fresh open shows the existing like as selected.
        View reopened = open("1", 5, null).findViewById(R.id.likeBadgeView);
        assertTrue(reopened.isSelected());
    }

    @Test
    public void twoCommentsShowNewestFirstWithTheCountOnTheBadges() throws Exception {
        signIn();
        MicroLiveDetailActivity activity = open("1", 5, null);
        TextView badge = activity.findViewById(R.id.badgeTextView);
        // The comment badge starts at "2".
        assertEquals("2", badge.getText().toString());
        for (String comment : new String[]{"First from Kim", "Second from Kim"}) {
            activity.findViewById(R.id.letmeSay).performClick();
            // letmeSay opens the comment dialog; the send button posts the text, and the dialog
            // closes once the post completes.
            assertTrue(activity.commentDialogFram.isShowing());
            ((EditText) activity.commentDialogFram.getContentView().findViewById(R.id.commentEdit)).setText(comment);
            activity.commentDialogFram.getContentView().findViewById(R.id.commentSend).performClick();
            AppRun.idleUntil(() -> !activity.commentDialogFram.isShowing());
        }
        // Two posts raise the count to 4.
        AppRun.idleUntil(() -> badge.getText().toString().equals("4"));
        RecyclerView list = activity.findViewById(R.id.commentList);
        // The list is measured and laid out by hand so it creates its children before child 0 is
        // read; newest first puts the second post on top.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("Second from Kim", ((TextView) list.getChildAt(0).findViewById(R.id.commentContent)).getText().toString());

        // The comments badge opens CommentActivity, which is expected to list all four comments.
        activity.findViewById(R.id.badgeView_comments).performClick();
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        CommentActivity screen = AppRun.open(CommentActivity.class, comments);
        AppRun.idleUntil(() -> ((RecyclerView) screen.findViewById(R.id.commentList)).getAdapter().getItemCount() == 4);
    }

    @Test
    public void shareHandsTitleAndUrlToTheChooserAndCopiesTheLink() throws Exception {
        MicroLiveDetailActivity activity = open("3", 5, null);
        activity.mBottom_shareBtn.performClick();
        assertTrue(activity.sharePopWindow.isShowing());
        GridView grid = activity.sharePopWindow.getContentView().findViewById(R.id.hb_share_grid);
        // Item 0 of the share grid starts a system chooser wrapping a send intent whose text is
        // the title, a space and the page url.
        grid.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String url = server.url() + "page/live2001";
        assertEquals("City marathon live " + url, send.getStringExtra(Intent.EXTRA_TEXT));
        activity.mBottom_shareBtn.performClick();
        // The last grid item copies that same url to the clipboard.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
