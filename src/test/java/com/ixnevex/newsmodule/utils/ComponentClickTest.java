/*
 * Exercises ComponentClickUtils' three entry points and the routing by item type behind them:
 * OpenItemComponent with the component alone or with an element, handleJumpToOtherApplication and
 * handleTableComponentClick. Start intents are read from the application shadow. One component,
 * parsed in setUp with navigate id 77, category 32 and show_second 1, is shared by the tests.
 * click zeroes the static click timestamp before each call so back-to-back clicks pass; only
 * clickWithinASecondIsDropped calls without that reset. Some tests go on to open the target screen
 * with AppRun.open and check what it shows.
 */
package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.ixnevex.appfactory.AppRun;
import com.ixnevex.appfactory.StartAdInfoActivity;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NavigateActivity;
import com.ixnevex.newsmodule.activity.microlive.MicroLiveDetailActivity;
import com.ixnevex.newsmodule.fragment.baoliao.activity.BaoLiaoActivity;
import com.lanmelor.activity.MySubscribeActivity;
import com.lanmelor.activity.SubscribeMoreActivity;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.signin.SignInActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Opening components and items: ComponentClickUtils' three calls and NewsItemClickUtils' routing by type. */
@RunWith(RobolectricTestRunner.class)
public class ComponentClickTest {
    private BackendServer server;
    private Activity host;
    private final ComponentItem component = new ComponentItem();

    @Before
    public void setUp() throws Exception {
        server = AppRun.startBackend();
        host = Robolectric.setupActivity(Activity.class);
        // The keys are unquoted, which org.json's lenient parser accepts. The component's sname
        // becomes the catalog name and navigate_id the catid, as the first test shows.
        component.parse(new JSONObject("{name:'Service',sname:'Services',title:'City services',navigate_id:77,"
                + "other_field:{show_second:1},navigate:{category:'32',style:2}}"));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private Intent click(String element) throws Exception {
        // lastClickTime is static, so it carries over between calls and tests; zeroing it lets
        // this click through the one-second check.
        ComponentClickUtils.lastClickTime = 0;
        ComponentClickUtils.OpenItemComponent(host, component, element == null ? null : new JSONObject(element));
        // getNextStartedActivity gives null when nothing was started, and tests use this to assert
        // that a click opened nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void componentNavigateOpensNavigateActivityWithSecondName() throws Exception {
        // With no element, the component's own navigate opens NavigateActivity. The catalog name
        // comes from sname, the catid from navigate_id and showSecondTag from show_second 1; the
        // screen then shows the component title and hosts a fragment.
        Intent intent = click(null);
        assertOpens(NavigateActivity.class, intent);
        CatalogItem catalog = intent.getParcelableExtra("catalogs");
        assertEquals("Services", catalog.getCatname());
        assertEquals("77", catalog.getCatid());
        assertTrue(intent.getBooleanExtra("showSecondTag", false));
        NavigateActivity screen = AppRun.open(NavigateActivity.class, intent);
        assertEquals("City services", screen.mTitlebar_name.getText().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(com.ixnevex.newsmodule.R.id.navigateContainer) != null);
    }

    @Test
    public void elementNavigates() throws Exception {
        // Category 31 routes to BaoLiaoActivity, passing the navigate id as catalogId.
        Intent baoliao = click("{title:'Tip-offs',navigate:{id:'31',category:'31'}}");
        assertOpens(BaoLiaoActivity.class, baoliao);
        assertEquals("31", baoliao.getStringExtra("catalogId"));

        // The element's show_second overrides the component's; a missing ad object leaves no ad position.
        Intent noAd = click("{title:'Community',show_second:0,navigate:{id:'12',category:'33',name:'Comm',sname:'Community'}}");
        assertOpens(NavigateActivity.class, noAd);
        CatalogItem catalog = noAd.getParcelableExtra("catalogs");
        assertEquals("Comm", catalog.getCatname());
        assertEquals("12", catalog.getCatid());
        assertEquals("33", catalog.getCatalog_type());
        assertNull(catalog.getAfpAdCatalog());
        assertEquals("Community", noAd.getStringExtra("title"));

        // An ad object with position_id 7 gives the catalog an AFP ad catalog with position 7.
        CatalogItem withAd = click("{title:'Latest',navigate:{id:'11',category:'32',name:'L',sname:'Latest',ad:{position_id:7}}}")
                .getParcelableExtra("catalogs");
        assertEquals("Latest", withAd.getCatname());
        assertEquals(7, withAd.getAfpAdCatalog().getPosition_id());
    }

    @Test
    public void clickWithinASecondIsDropped() throws Exception {
        // The first click passes through click(); the direct call that follows comes straight
        // after lastClickTime was set, so nothing starts.
        click(null);
        ComponentClickUtils.OpenItemComponent(host, component, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void subscriptionTypesNeedSignIn() throws Exception {
        // Without a signed-in user, types 101 and 102 both open sign-in.
        assertOpens(SignInActivity.class, click("{type:101,title:'Mine'}"));
        assertOpens(SignInActivity.class, click("{type:102,title:'More'}"));

        // Saves a signed-in user, after which the same clicks open the subscription screens.
        UserInfo.save(host, com.alibaba.fastjson.JSON.parseObject("{userid:'u1',nickname:'Ann',cmsAccessToken:'token-u1'}"));
        Intent mine = click("{type:101,title:'Mine'}");
        assertOpens(MySubscribeActivity.class, mine);
        // The expected names come from the backend seed; the id is the author id that tapping row
        // 0 must pass on.
        assertEquals(names("Food Guide"), shownAuthors(mine, MySubscribeActivity.class, "a2"));
        Intent more = click("{type:102,title:'More'}");
        assertOpens(SubscribeMoreActivity.class, more);
        assertEquals(names("Harbour Lens", "City Walker", "City Desk", "River Watch"), shownAuthors(more, SubscribeMoreActivity.class, "7001"));
    }

    private static List<String> names(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) list.add(name);
        return list;
    }

    /** Opens the list, reads its rows and taps the first, which opens that author's page. */
    private List<String> shownAuthors(Intent intent, Class<? extends MySubscribeActivity> type, String firstId) throws Exception {
        MySubscribeActivity screen = AppRun.open(type, intent);
        assertEquals(intent.getStringExtra("title"), screen.mTitlebar_name.getText().toString());
        ListView list = screen.findViewById(com.ixnevex.newsmodule.R.id.subscribeList);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add((String) list.getAdapter().getItem(i));
        shadowOf(list).performItemClick(0);
        Intent author = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertOpens(MediaAuthorDetailActivity.class, author);
        assertEquals(firstId, author.getStringExtra("author_id"));
        return shown;
    }

    @Test
    public void contentOpensByType() throws Exception {
        // Type 3 opens the live screen, carrying the element as the article under "data" and the
        // component's catalog under "catalog".
        Intent live = click("{id:5,type:3,title:'Live now'}");
        assertOpens(MicroLiveDetailActivity.class, live);
        assertEquals("Live now", ((ArticleItem) live.getParcelableExtra("data")).getTitle());
        assertEquals("Services", ((CatalogItem) live.getParcelableExtra("catalog")).getCatname());

        // Type 4 with a URL opens the ad-info screen with url and title extras. The article passed
        // on has linkNews false and fromComponent 1, even though the element set linkNews true.
        Intent link = click("{id:4,type:4,title:'Linked',url:'" + server.url() + "article/1001',linkNews:true}");
        assertOpens(StartAdInfoActivity.class, link);
        assertEquals(server.url() + "article/1001", link.getStringExtra("url"));
        assertEquals("Linked", link.getStringExtra("title"));
        assertFalse(((ArticleItem) link.getParcelableExtra("data")).isLinkNews());
        assertEquals(1, ((ArticleItem) link.getParcelableExtra("data")).getFromComponent());

        // These two type-1 elements start nothing and only leave a toast saying the SDK they need
        // is unavailable.
        assertNull(click("{type:1,title:'Tower',url:'http://x/',is_lighttower:1}"));
        assertEquals("Light tower SDK is not available", ShadowToast.getTextOfLatestToast());
        assertNull(click("{type:1,title:'Game',url:'morefun://game/7'}"));
        assertEquals("MoreFun SDK is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherApplicationLaunchesOrDownloads() throws Exception {
        // Type 6: with no launcher activity registered for the package, the call returns true and
        // opens android_download with ACTION_VIEW.
        String item = "{type:6,android_scheme:'org.example.radio',android_download:'" + server.url() + "page/update'}";
        assertTrue(ComponentClickUtils.handleJumpToOtherApplication(host, new JSONObject(item)));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "page/update", download.getDataString());

        // Registering a launcher activity for the package in the shadow package manager makes the
        // same element, sent through OpenItemComponent, start that activity.
        ComponentName main = new ComponentName("org.example.radio", "org.example.radio.Main");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals(main, click(item).getComponent());
        // A type-1 element is not another application, so the call returns false.
        assertFalse(ComponentClickUtils.handleJumpToOtherApplication(host, new JSONObject("{type:1}")));
    }

    @Test
    public void tableClickSendsLocalBroadcast() throws Exception {
        // Catches every local broadcast with the "tableFragment" action.
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("tableFragment"));
        // Only the element with a navigate object sends a broadcast, which carries its catalog and
        // isHandTrigger true; the second element sends none, so one intent arrives in total.
        ComponentClickUtils.handleTableComponentClick(host, component, new JSONObject("{navigate:{id:'11',category:'32',name:'Latest'}}"), "tableFragment", true);
        ComponentClickUtils.handleTableComponentClick(host, component, new JSONObject("{title:'none'}"), "tableFragment", true);
        // LocalBroadcastManager delivers on the main looper, so it is run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("Latest", ((CatalogItem) got.get(0).getParcelableExtra("data")).getCatname());
        assertTrue(got.get(0).getBooleanExtra("isHandTrigger", false));
    }
}
