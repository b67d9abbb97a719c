/*
 * Checks the launcher splash timing on the paused main looper. By 2.5 s the splash image is hidden
 * and nothing has been started; by 3.8 s the home screen has been started and the splash is
 * finishing.
 */
package com.obdaro.wifimaster.speedmeter.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherSplashAnimatesOutThenOpensHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2500, MILLISECONDS);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.im_splash).getVisibility());
        // Nothing has been started yet, so the splash still waits after its image hides.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1300, MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWifi.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The home screen built from that same intent must not finish itself at once.
        ActivityWifi home = Robolectric.buildActivity(ActivityWifi.class, next).setup().get();
        assertFalse(home.isFinishing());
    }
}
