/*
 * Loads home pages for chosen navigate indexes and checks the toolbars built from the backend's
 * toolbar config: item order and clicks, the date and lunar labels, the font colour fallback, the
 * background colour or image, a hidden toolbar, the member icon's size and picture, the float
 * button and the navigate ad dialog. items() gives a page's toolbar container, started() consumes
 * the next started intent's class name, and find() returns the first view of a type in a
 * depth-first walk.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.appfactory.activity.UserCeneterHomeActivity;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.cloud.qrcodescan.MipcaActivityCapture;
import com.ixnevex.model.news.ArticleListDataWithAdv;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.model.utils.ViewUtils;
import com.ixnevex.newsmodule.fragment.baoliao.frag.BaoLiaoListFragment;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.nav2.ToolBarIconUtilsKt;
import com.pelrelia.nav2.XUserView;
import com.pelrelia.nav2.fragment.HqySBFragment;
import com.pelrelia.nav2.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

/** The navigation page's toolbar: items, clicks, user icon, background, float buttons and the navigate ad. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    private List<HqySBFragment> home(int... navigates) throws Exception {
        // Returns one page for each navigate index, in the order given.
        return AppRun.homePages(server, navigates);
    }

    private static ViewGroup items(HqySBFragment page) {
        return page.getToolbar().getContainer();
    }

    private static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void toolbarItemsOpenTheirScreens() throws Exception {
        HqySBFragment page = home(0).get(0);
        ImageView background = page.getTop_back_ground();
        // Navigate 0 has a colour background whose top padding is the status bar height, so the
        // bar colour reaches under the status bar.
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(ViewUtils.getStatusBarHeight(page.getResources()), background.getPaddingTop());
        ViewGroup items = items(page);
        // Navigate 0 lays out an image, the date group, the user icon, the scan item and the
        // search group, in that order.
        ViewGroup date = (ViewGroup) items.getChildAt(1);
        assertEquals(new SimpleDateFormat("MM/dd").format(new Date()), ((TextView) date.getChildAt(0)).getText().toString());
        // The second date label joins the lunar month and day.
        assertEquals(DateUtils.getLunarMonth() + DateUtils.getLunarDay(), ((TextView) date.getChildAt(1)).getText().toString());
        assertTrue(items.getChildAt(0) instanceof ImageView && items.getChildAt(2) instanceof XUserView);
        ((ViewGroup) items.getChildAt(4)).getChildAt(0).performClick();
        assertEquals(SearchActivity.class.getName(), started());
        items.getChildAt(3).performClick();
        assertEquals(MipcaActivityCapture.class.getName(), started());
        items.getChildAt(2).performClick();
        assertEquals(UserCeneterHomeActivity.class.getName(), started());
    }

    @Test
    public void badFontColourFallsBackToTitleColourAndBackgroundImageLoads() throws Exception {
        // Navigate 1's text item has a font colour that cannot be used, so it takes the default
        // title colour.
        HqySBFragment page = home(1).get(0);
        TextView text = (TextView) items(page).getChildAt(0);
        assertEquals("Refresh", text.getText().toString());
        assertEquals(DefaultBgUtil.getFuckTitleColor(text.getContext()), text.getCurrentTextColor());
        ImageView background = page.getTop_back_ground();
        // Here the background is a loaded image rather than a colour drawable.
        assertTrue(background.getDrawable() != null && !(background.getBackground() instanceof ColorDrawable));
        items(page).getChildAt(1).performClick();
        assertEquals(SearchActivity.class.getName(), started());
    }

    @Test
    public void category13HidesTheToolbarAndNoToolbarKeepsContentBelowStatusBar() throws Exception {
        // Navigate 2 is category 13 and hides its toolbar and background; navigate 3 has no items,
        // and its content keeps a top margin of the status bar height.
        List<HqySBFragment> pages = home(2, 3);
        HqySBFragment hidden = pages.get(0);
        assertEquals(View.GONE, hidden.getToolbar().getVisibility());
        assertEquals(View.GONE, hidden.getToolBarBgContainer().getVisibility());
        HqySBFragment none = pages.get(1);
        assertEquals(0, items(none).getChildCount());
        assertEquals(ViewUtils.getStatusBarHeight(none.getResources()), ((ViewGroup.MarginLayoutParams) none.getRealyContentView().getLayoutParams()).topMargin);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void memberIconShowsAvatarWhenSignedInElseDefault() throws Exception {
        XUserView icon = (XUserView) items(home(0).get(0)).getChildAt(2);
        AppRun.idle(3000);
        // The icon is sized to dimen40, and its centre is checked against the served member image.
        assertEquals(icon.getResources().getDimensionPixelSize(R.dimen.dimen40), icon.getLayoutParams().width);
        AppRun.assertServed("/img/member-80x80.png", AppRun.centre(icon));
        // Saving a user with an avatar and refreshing the login UI swaps the icon to that avatar.
        ToolBarIconUtilsKt.refreshLoginUI(UserInfo.save(icon.getContext(),
                JSONObject.parseObject("{\"userid\": \"u1\", \"avatar\": \"" + server.url() + "img/avatar-64x64.png\"}")));
        AppRun.idle(3000);
        AppRun.assertServed("/img/avatar-64x64.png", AppRun.centre(icon));
        // Corner pixel (0, 0) stays transparent, so the avatar does not fill the icon's corner.
        assertEquals(Color.TRANSPARENT, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unknownItemIsSkippedAndALargeMemberLogoStaysSquareWithinTheBar() throws Exception {
        JSONObject bar = server.store().getJSONArray("toolbar_navigates").getJSONObject(0).getJSONObject("top_bar");
        // The unknown ticker item is skipped, so the bar still has five children.
        bar.getJSONArray("left").add(JSONObject.parseObject("{\"type\": \"ticker\"}"));
        // A 200 by 200 logo is larger than the bar, so the icon grows only to the bar height, in
        // both width and height.
        bar.getJSONArray("right").getJSONObject(0).put("logo", "/img/member-200x200.png");
        ViewGroup items = items(home(0).get(0));
        assertEquals(5, items.getChildCount());
        XUserView icon = (XUserView) items.getChildAt(2);
        int barHeight = icon.getResources().getDimensionPixelSize(R.dimen.top_action_bar_height);
        AppRun.idleUntil(() -> icon.getLayoutParams().width == barHeight);
        assertEquals(barHeight, icon.getLayoutParams().height);
    }

    @Test
    public void floatDataShowsFloatButton() throws Exception {
        BaoLiaoListFragment page = (BaoLiaoListFragment) home(3).get(0);
        ArticleListDataWithAdv data = new ArticleListDataWithAdv();
        // Float data naming a category "31" navigate makes success() add the float button to the
        // page's root view.
        data.parse(new org.json.JSONObject("{\"state\": true, \"data\": {\"meta\": [], \"float\": {\"name\": \"Tip off\", \"icon\": \""
                + server.url() + "img/float-40x40.png\", \"navigate\": {\"category\": \"31\"}}}}"));
        page.success(data);
        assertTrue(page.haveFloat());
        assertEquals(page.mRootView, page.floatButtonGroup.getParent());
        page.floatButtonGroup.performClick();
        assertTrue(started() != null);
        // Data without a float section removes the button and clears the field.
        data.parse(new org.json.JSONObject("{\"state\": true, \"data\": {\"meta\": []}}"));
        page.success(data);
        assertFalse(page.haveFloat());
        assertNull(page.floatButtonGroup);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void navigateAdShowsOncePerNavigateAndChoiceFollowsTheUser() throws Exception {
        List<HqySBFragment> pages = home(0, 3);
        // Navigate 0 holds an inner pager, and choosing its second item shows the ad dialog with
        // the SSP image.
        ViewPager tabs = find(pages.get(0).getView(), ViewPager.class);
        tabs.setCurrentItem(1);
        AppRun.idle(1000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        ImageView picture = (ImageView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        AppRun.idleUntil(() -> picture.getDrawable() != null && picture.getWidth() > 0);
        AppRun.assertServed("/img/ssp1-720x1280.png", AppRun.centre(picture));
        // After dismissing the ad, leaving the item and coming back shows no new dialog, so the ad
        // appears once per navigate.
        int shown = ShadowDialog.getShownDialogs().size();
        ad.dismiss();
        tabs.setCurrentItem(0);
        AppRun.idle(300);
        tabs.setCurrentItem(1);
        AppRun.idle(1000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        HqySBFragment offers = (HqySBFragment) pages.get(0).getChildFragmentManager().getFragments().get(1);
        // The inner page is marked chosen while selected, and switching the home pager to another
        // tab clears that mark.
        assertTrue(offers.hadChoosed);
        ((ViewPager) pages.get(0).getActivity().findViewById(R.id.home_pager)).setCurrentItem(1);
        AppRun.idle(300);
        assertFalse(offers.hadChoosed);
    }

    /**
     * Returns the view itself if it matches, else the first match in its children in order, or
     * null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
