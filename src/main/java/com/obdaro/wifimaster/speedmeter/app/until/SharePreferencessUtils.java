/*
 * A lazily made singleton that stores the whole BSSID-to-devices map as one JSON string under one
 * key, so every save replaces the previous map.
 */
package com.obdaro.wifimaster.speedmeter.app.until;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdaro.wifimaster.speedmeter.app.MyApplication;
import com.obdaro.wifimaster.speedmeter.app.item.ItemDevice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the marked devices of each network (BSSID) as JSON in the application's preferences.
 */
public class SharePreferencessUtils {
    private static final String KEY_LIST_EDGE = "list_edge";
    private static SharePreferencessUtils instance;
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    private SharePreferencessUtils() {
        // Needs MyApplication.onCreate to have run, or getInstance is null here.
        preferences = MyApplication.getInstance().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static SharePreferencessUtils getInstance() {
        if (instance == null) {
            instance = new SharePreferencessUtils();
        }
        return instance;
    }

    public void saveListEdge(HashMap<String, ArrayList<ItemDevice>> listEdge) {
        // apply updates the in-memory preferences at once, so a read straight after sees the new
        // map.
        preferences.edit().putString(KEY_LIST_EDGE, gson.toJson(listEdge)).apply();
    }

    /**
     * Null when nothing was saved.
     */
    public HashMap<String, ArrayList<ItemDevice>> getListEdge() {
        String json = preferences.getString(KEY_LIST_EDGE, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken keeps the generic type, so Gson builds lists of ItemDevice
        // rather than plain maps. A saved empty map comes back empty, not null.
        return gson.fromJson(json, new TypeToken<HashMap<String, ArrayList<ItemDevice>>>() {
        }.getType());
    }
}
