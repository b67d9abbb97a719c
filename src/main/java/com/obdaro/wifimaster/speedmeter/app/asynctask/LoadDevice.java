/*
 * Builds one ItemDevice on a background thread for each ARP row that has a hardware address, and
 * types each one from a reverse look-up of its IP. The list is the task's result, and this class
 * has no onPostExecute.
 */
package com.obdaro.wifimaster.speedmeter.app.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.obdaro.wifimaster.speedmeter.app.item.ItemDevice;
import com.obdaro.wifimaster.speedmeter.app.until.OtherUntil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the devices of the ARP table, typed by the host name that a reverse look-up gives.
 */
public class LoadDevice extends AsyncTask<Void, Void, ArrayList<ItemDevice>> {
    /**
     * The look-up needs no context; the caller's is accepted as the screens pass it.
     */
    public LoadDevice(Context context) {
    }

    @Override
    protected ArrayList<ItemDevice> doInBackground(Void... params) {
        ArrayList<ItemDevice> devices = new ArrayList<>();
        for (String ip : OtherUntil.readArpIps()) {
            devices.add(new ItemDevice(ip, typeOf(ip)));
        }
        return devices;
    }

    private static int typeOf(String ip) {
        String name;
        try {
            name = InetAddress.getByName(ip).getHostName().toLowerCase(Locale.US);
        } catch (UnknownHostException e) {
            return 0;
        }
        // The Apple names are tested first, so a name holding both "mac" and "android" gives 1. A
        // failed reverse look-up leaves the IP text as the name, which matches nothing and gives
        // 0.
        if (name.contains("iphone") || name.contains("ipad") || name.contains("mac") || name.contains("apple")) {
            return 1;
        }
        return name.contains("android") ? 2 : 0;
    }
}
