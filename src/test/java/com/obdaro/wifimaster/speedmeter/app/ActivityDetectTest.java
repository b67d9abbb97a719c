/*
 * Runs the detect screen on a tall simulated screen and steps the paused main looper until its
 * list hides. It then checks the row count, and that the screen starts finishing only afterwards.
 */
package com.obdaro.wifimaster.speedmeter.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.obdaro.wifimaster.speedmeter.app.adapter.AdapterScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetectTest {

    @Test
    @Config(qualifiers = "h700dp")
    public void checkRevealsTheRowsThenHidesTheListAndFinishes() {
        ActivityDetect activity = Robolectric.buildActivity(ActivityDetect.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_detect);
        // The screen is tall enough for the header and the footer to show at once.
        assertNotSame(list.getChildAt(0), list.getChildAt(list.getChildCount() - 1));
        // The list wraps the adapter to add its header and footer, so the test unwraps it to read
        // getNum.
        AdapterScan adapter = (AdapterScan) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Steps 100 ms at a time, up to 20 simulated seconds.
        for (int i = 0; i < 200 && list.getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(5, adapter.getNum());
        assertFalse(activity.isFinishing());
        // The screen must not be finishing when the list hides, but must be finishing within 1.6 s
        // after.
        ShadowLooper.idleMainLooper(1600, MILLISECONDS);
        assertTrue(activity.isFinishing());
    }
}
