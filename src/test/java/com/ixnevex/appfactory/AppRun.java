package com.ixnevex.appfactory;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ixnevex.appfactory.activity.home.AppHomeActivity;
import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.pelrelia.nav2.fragment.HqySBFragment;

import org.junit.Assert;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs the app the way a user starts it: the launcher under Robolectric against the stand-in backend. */
public class AppRun {

    public static BackendServer startBackend() throws Exception {
        BackendServer server = BackendServer.start(0);
        AppFactoryGlobalConfig.serverUrl = server.url();
        return server;
    }

    public static HomeActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Idles the main looper (letting network threads answer) until the app starts another screen. */
    public static Intent nextStarted(long maxMillis) throws InterruptedException {
        for (long waited = 0; waited < maxMillis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("started: " + next);
            } else if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Idles the main looper, letting network threads answer, until the condition holds (at most ten seconds). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 100) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Idles the main looper, letting network threads answer, until the condition holds; false if it never does. */
    public static boolean await(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            if (waited > maxMillis) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return true;
    }

    /** Idles the main looper for a while, letting network threads answer. */
    public static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Launches the app with these navigates of the backend's toolbar_navigates and returns the home's navigation pages. */
    public static List<HqySBFragment> homePages(BackendServer server, int... navigates) throws Exception {
        JSONArray chosen = new JSONArray();
        for (int index : navigates) {
            chosen.add(server.store().getJSONArray("toolbar_navigates").get(index));
        }
        server.config().put("navigates", chosen);
        server.store().getJSONArray("catalogs").addAll(server.store().getJSONArray("toolbar_catalogs"));
        launch();
        AppHomeActivity home = open(AppHomeActivity.class, nextStarted(10000));
        idle(1000);
        List<HqySBFragment> pages = new ArrayList<>();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof HqySBFragment) {
                pages.add((HqySBFragment) page);
            }
        }
        return pages;
    }

    /** The centre colour of an image view's picture (the end of a cross-fade), drawn at 40 x 40. */
    public static int centre(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    /** Asserts that a picture shows the centre colour of the backend's placeholder image at this path. */
    public static void assertServed(String path, int colour) {
        int expected = 0xFFFFFF - (path.hashCode() & 0x7F7F7F | 0x404040);
        for (int shift = 0; shift < 24; shift += 8) {
            Assert.assertTrue(path, Math.abs((expected >> shift & 0xFF) - (colour >> shift & 0xFF)) < 8);
        }
    }
}
