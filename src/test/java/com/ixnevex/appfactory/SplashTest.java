/*
 * Builds the launcher HomeActivity through its whole lifecycle and checks that its layout has the
 * splash image and the skip control.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertNotNull;

import com.ixnevex.appfactory.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void launcherShowsSplashLayout() {
        // setup() creates, starts, resumes and shows the activity; no backend is started for this
        // check.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.splash_imageView));
        assertNotNull(activity.findViewById(R.id.splash_adv_ship));
    }
}
