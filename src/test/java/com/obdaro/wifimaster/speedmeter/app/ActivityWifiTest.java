/*
 * Walks the home screen through three connection states by changing the shadow Wi-Fi and
 * connectivity services and sending the connectivity broadcast. On Wi-Fi it checks the network
 * name, the device count from the fixture ARP table, the enabled tiles and the screen each tile
 * opens. On mobile data it checks the hidden and dimmed tiles, and that the connect button turns
 * Wi-Fi on. With no network it checks that the device tile opens nothing and that a toast is
 * shown.
 */
package com.obdaro.wifimaster.speedmeter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obdaro.wifimaster.speedmeter.app.until.OtherUntil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ActivityWifiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Set once the activity is built; open uses it.
     */
    private ActivityWifi activity;

    @Test
    public void homeShowsEachConnectionStateAndOpensEachScreen() {
        // The fixture table gives two devices, the count checked below.
        OtherUntil.arpPath = getClass().getResource("/arp").getPath();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        // The SSID shows up in the name text, and the BSSID travels as the device screen's extra.
        shadowOf(wifi).setConnectionInfo(info);
        activity = Robolectric.buildActivity(ActivityWifi.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_name_wifi);

        connect(true, ConnectivityManager.TYPE_WIFI);
        assertTrue(name.getText().toString().contains("Home"));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_num_connect)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_device).getVisibility());
        assertTrue(activity.findViewById(R.id.ll_boost).isEnabled());
        assertEquals(1f, activity.findViewById(R.id.im_boost).getAlpha(), 0);
        assertEquals(ActivityBoost.class.getName(), open(R.id.ll_boost).getComponent().getClassName());
        assertEquals(ActivityDetect.class.getName(), open(R.id.ll_detect).getComponent().getClassName());
        assertEquals(ActivityDetect.class.getName(), open(R.id.im_wifi).getComponent().getClassName());
        assertEquals(DActivity.class.getName(), open(R.id.ll_Speed_Test).getComponent().getClassName());
        Intent device = open(R.id.ll_device);
        assertEquals(ActivityDevice.class.getName(), device.getComponent().getClassName());
        assertEquals("aa:bb:cc:dd:ee:ff", device.getStringExtra("id_adress"));

        connect(false, ConnectivityManager.TYPE_MOBILE);
        assertEquals("Mobile data", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_device).getVisibility());
        assertFalse(activity.findViewById(R.id.ll_detect).isEnabled());
        // Disabled tiles are dimmed to 0.6 alpha, against 1 when enabled.
        assertEquals(0.6f, activity.findViewById(R.id.im_detect).getAlpha(), 0.001);
        activity.findViewById(R.id.tv_connect_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());

        connect(false, -1);
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_connect_wifi).getVisibility());
        // With no network the device tile starts nothing, so no intent is queued.
        assertNull(open(R.id.ll_device));
        assertEquals("Not connect", ShadowToast.getTextOfLatestToast());
    }

    /** Sets Wi-Fi and the active network (none for a negative type), then sends the broadcast. */
    private void connect(boolean wifiOn, int type) {
        wifi.setWifiEnabled(wifiOn);
        // The arguments are detailed state, type, subtype, availability and state.
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the activity's receiver before the
        // asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent open(int id) {
        activity.findViewById(id).performClick();
        // Pops the last started intent, so each call sees only its own click; it gives null when
        // the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }
}
