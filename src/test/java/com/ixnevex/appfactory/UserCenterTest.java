/*
 * Drives the user-centre screen through Robolectric against a backend that each test starts and
 * then stops, setting the "user_center" entry of its config before the screen reads it. The first
 * test rewrites the stored link list so relative paths point at the running server and saves a
 * user. It then reaches the screen by clicking the home toolbar and checks the name, the link
 * rows, their icons and where a row tap goes. The second test empties the links, saves no user,
 * hands the config to the global settings directly and checks that tapping the name starts
 * sign-in.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.signin.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/** The user centre: the signed-in user and the config's links, reached from the toolbar's member item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterTest {
    /**
     * The Robolectric application, used both to save the user and to read which activity was
     * started next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void memberOpensUserCentreListingLinks() throws Exception {
        // Only a slash right after an escaped bracket and quote is replaced, that is, a path
        // opening a string that itself holds a JSON array; "/page/weather" becomes server.url() +
        // "page/weather", the address the last assertion expects.
        String links = server.store().getJSONArray("user_center_links").toJSONString().replace("[\\\"/", "[\\\"" + server.url());
        // Parsing the rewritten text gives a new array, so the store's own list keeps its relative
        // paths; the title check below reads that list.
        server.config().put("user_center", JSONArray.parseArray(links));
        // Saved before the screen opens so the name reads "Ann".
        UserInfo.save(app, JSONObject.parseObject("{\"userid\": \"u1\", \"nickname\": \"Ann\"}"));
        // Child 2 of the toolbar container on the first home page is clicked; the click only
        // records an intent, which the next line takes.
        AppRun.homePages(server, 0).get(0).getToolbar().getContainer().getChildAt(2).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the rows are bound before they are looked up.
        UserCeneterHomeActivity centre = Robolectric.buildActivity(UserCeneterHomeActivity.class, start).setup().get();
        assertEquals("Ann", ((TextView) centre.findViewById(R.id.user_center_name)).getText().toString());
        RecyclerView list = centre.findViewById(R.id.user_center_links);
        ImageView[] icons = new ImageView[3];
        // Each of the first three row titles must equal the stored entry at the same index, so the
        // list keeps the store's order.
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(server.store().getJSONArray("user_center_links").getJSONObject(i).getString("title"),
                    ((TextView) row.itemView.findViewById(R.id.new_user_center_recycler_item_tvx_description)).getText().toString());
            icons[i] = row.itemView.findViewById(R.id.new_user_center_recycler_item_image_icon);
        }
        // Gives the icon loads time to finish before the drawables are read.
        AppRun.idle(3000);
        AppRun.assertServed("/img/desk-48x48.png", AppRun.centre(icons[0]));
        AppRun.assertServed("/img/weather-48x48.png", AppRun.centre(icons[1]));
        // assertSame checks identity: the third icon must be the very default placeholder
        // drawable.
        assertSame(AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), icons[2].getDrawable());
        // Tapping the weather row should start a plain ACTION_VIEW on the rewritten absolute
        // address.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.url() + "page/weather", link.getDataString());
    }

    @Test
    public void noLinksAndSignedOutOffersSignIn() throws Exception {
        // An empty array rather than a missing key, so the adapter exists but reports zero rows.
        server.config().put("user_center", new JSONArray());
        // The screen is opened directly below, not through home, so the edited config is converted
        // from fastjson text to an org.json object and handed to the global settings here.
        AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject(server.config().toJSONString()), false, app);
        UserCeneterHomeActivity centre = AppRun.open(UserCeneterHomeActivity.class, new Intent(app, UserCeneterHomeActivity.class));
        assertEquals(0, ((RecyclerView) centre.findViewById(R.id.user_center_links)).getAdapter().getItemCount());
        // With no user saved, tapping the name is expected to start SignInActivity.
        centre.findViewById(R.id.user_center_name).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
