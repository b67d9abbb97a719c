/*
 * Stateless static helpers: a repeating rotation, two checks on the active network, and an ARP
 * reader whose IP list feeds both the device count and the device list. arpPath is a mutable
 * static, so another table can be read in its place.
 */
package com.obdaro.wifimaster.speedmeter.app.until;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Small helpers shared by the screens: the spinning animation, the network state and the
 * devices seen in the kernel's ARP table.
 */
public class OtherUntil {
    /**
     * The kernel's ARP table. Rows are "IP HW-type Flags HW-address Mask Device" after a header.
     */
    public static String arpPath = "/proc/net/arp";

    /**
     * Turns a view endlessly around its own centre, one turn per duration ms.
     */
    public static Animation animRotate(int duration) {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        // A linear rate keeps each turn even, so the repeats join without a pause.
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }

    /**
     * The IPs of the ARP rows whose hardware address is set. An unreadable table gives none.
     */
    public static ArrayList<String> readArpIps() {
        ArrayList<String> ips = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpPath))) {
            // Skips the header row.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                if (cols.length >= 4 && !cols[3].equals("00:00:00:00:00:00")) {
                    ips.add(cols[0]);
                }
            }
        } catch (IOException e) {
            // A failure partway through keeps the IPs gathered so far.
            e.printStackTrace();
        }
        return ips;
    }

    public static int countNumMac() {
        // Reads the file again on each call.
        return readArpIps().size();
    }

    public static boolean checkMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean checkNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which both checks treat as offline.
        return manager.getActiveNetworkInfo();
    }
}
