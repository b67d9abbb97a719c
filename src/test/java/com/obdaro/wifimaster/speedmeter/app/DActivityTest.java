/*
 * Tests the speed-test screen against a local HTTP server. A full run must fill both rates in Mbps
 * and move the gauge, and a second tap must be refused. A run with no active network must not
 * start, and the size formatter must give megabytes with two decimals.
 */
package com.obdaro.wifimaster.speedmeter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdaro.wifimaster.speedmeter.app.item.ColorArcProgressBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class DActivityTest {
    /**
     * Matches text such as "12.34 Mbps"; the decimal point needs a locale that uses one, hence
     * Locale.US.
     */
    private static final String RATE = "[0-9]+\\.[0-9]{2} Mbps";

    @Test
    public void speedTestMeasuresDownloadThenUpload() throws Exception {
        Locale.setDefault(Locale.US);
        // Binds port 80 on loopback; the server is stopped in finally, so a failed run still frees
        // the port for the next test.
        HttpServer server = SpeedTestServer.start();
        try {
            DActivity activity = Robolectric.buildActivity(DActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            View button = activity.findViewById(R.id.btnSpeedTest);
            TextView download = activity.findViewById(R.id.tvDownloadValue);
            TextView upload = activity.findViewById(R.id.tvUploadValue);
            ColorArcProgressBar gauge = activity.findViewById(R.id.ColorArcProgressBar);
            button.performClick();
            // A second tap is refused from the first tap on, before any progress has arrived.
            button.performClick();
            assertEquals("Speed Test Is Processing ^^!", ShadowToast.getTextOfLatestToast());
            float most = 0;
            // Runs up to 1000 rounds of 10 ms real sleep, idling the main looper each time so that
            // posted progress lands, until the upload rate is shown.
            for (int i = 0; i < 1000 && upload.getText().length() == 0; i++) {
                ShadowLooper.idleMainLooper();
                // Reads the gauge's private field by name, so renaming currentValues in
                // ColorArcProgressBar breaks this test; the highest value seen shows that the
                // gauge moved.
                most = Math.max(most, (float) ReflectionHelpers.getField(gauge, "currentValues"));
                Thread.sleep(10);
            }
            assertTrue(download.getText().toString(), download.getText().toString().matches(RATE));
            assertTrue(upload.getText().toString(), upload.getText().toString().matches(RATE));
            assertTrue(most > 0);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutNetworkNothingStarts() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DActivity activity = Robolectric.buildActivity(DActivity.class).setup().get();
        activity.findViewById(R.id.btnSpeedTest).performClick();
        assertEquals("Not Connection Internet !", ShadowToast.getTextOfLatestToast());
        // Gives any wrongly started background work time to post before the label is checked.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) activity.findViewById(R.id.tvCurrentRunning)).getText().toString());
    }

    @Test
    public void formatFileSizeGivesMegaWithTwoDecimals() {
        Locale.setDefault(Locale.US);
        // 5242880 is 5 × 1048576 and 1572864 is 1.5 × 1048576, so the size is divided by 1024² and
        // shown with two decimals.
        assertEquals("5.00", DActivity.formatFileSize(5242880));
        assertEquals("1.50", DActivity.formatFileSize(1572864));
    }
}
