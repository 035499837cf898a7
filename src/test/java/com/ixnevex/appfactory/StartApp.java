/*
 * Starts the app against the local backend, waits up to 20 s for the splash to start
 * AppHomeActivity, opens it and idles 3 s. It then prints the visible texts, lays out the decor
 * view at 1080 by 1920, draws it with native graphics into a bitmap of that size and writes
 * target/home.png. The backend is stopped in the finally block, even when an assertion fails.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixnevex.appfactory.activity.home.AppHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The start command: launches the app, ends on the home screen, prints its texts and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = AppRun.startBackend();
        try {
            AppRun.launch();
            Intent home = AppRun.nextStarted(20000);
            assertNotNull("the splash went nowhere", home);
            assertEquals(AppHomeActivity.class.getName(), home.getComponent().getClassName());
            Activity activity = AppRun.open(AppHomeActivity.class, home);
            AppRun.idle(3000);
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            AppRun.visibleTexts(root, texts);
            System.out.println("Home screen shows: " + texts);
            // Exact measure specs and a layout at the bitmap's size make the draw fill the 1080 by
            // 1920 bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            // try-with-resources closes the stream even if compressing throws.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
