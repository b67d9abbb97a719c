/*
 * Points the ARP reader at a fixture table, runs the device loader inline, and checks the count,
 * order and type names of the listed devices. It then toggles the first device's mark twice and
 * reopens the screen each time, to show that the mark was stored per BSSID. It ends with an empty
 * stored list for that network.
 */
package com.obdaro.wifimaster.speedmeter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdaro.wifimaster.speedmeter.app.until.OtherUntil;
import com.obdaro.wifimaster.speedmeter.app.until.SharePreferencessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ActivityDeviceTest {
    /**
     * Passed as the "id_adress" extra and used as the key of the stored marks.
     */
    private static final String BSSID = "aa:bb:cc:dd:ee:ff";

    @Test
    public void devicesAreListedByTypeAndMarksStayPerNetwork() {
        // The table's zero-address row is left out; the hosts file names the other two.
        OtherUntil.arpPath = getClass().getResource("/arp").getPath();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityDevice activity = start();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_num_device)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_device)).getAdapter().getCount());
        View apple = row(activity, 0);
        assertEquals("127.0.0.2", text(apple, R.id.tv_ip_device));
        assertEquals("Apple device", text(apple, R.id.tv_name_device));
        assertEquals("Android device", text(row(activity, 1), R.id.tv_name_device));
        assertTrue(shows(apple, R.drawable.icon_unknow_device));

        apple.findViewById(R.id.im_know_or_unknow).performClick();
        // A new activity proves that the mark came from the stored map and not from the row still
        // on screen.
        apple = row(start(), 0);
        assertTrue(shows(apple, R.drawable.ic_known));

        apple.findViewById(R.id.im_know_or_unknow).performClick();
        assertTrue(shows(row(start(), 0), R.drawable.icon_unknow_device));
        // Unmarking leaves an empty list under the BSSID rather than removing the key.
        assertTrue(SharePreferencessUtils.getInstance().getListEdge().get(BSSID).isEmpty());
    }

    private static ActivityDevice start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDevice.class).putExtra("id_adress", BSSID);
        ActivityDevice activity = Robolectric.buildActivity(ActivityDevice.class, intent).setup().get();
        // Runs work posted to the main looper, such as the loader's results, before the test reads
        // the list.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View row(ActivityDevice activity, int position) {
        ListView list = activity.findViewById(R.id.lv_device);
        // A null convertView makes the adapter build a fresh row, so no layout pass is needed.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shows(View row, int drawable) {
        Drawable marker = ((ImageView) row.findViewById(R.id.im_know_or_unknow)).getDrawable();
        // Each getDrawable call gives a new Drawable, so the check compares the resource's shared
        // ConstantState.
        return marker.getConstantState().equals(row.getContext().getDrawable(drawable).getConstantState());
    }
}
