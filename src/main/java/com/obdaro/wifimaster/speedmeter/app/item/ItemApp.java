/*
 * Holds one running app's icon and package for the boost grid, with a check flag the user toggles
 * and a random weight that is fixed when the item is made.
 */
package com.obdaro.wifimaster.speedmeter.app.item;

import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * A running app on the boost screen. It starts checked, and its index is the share in percent,
 * 1 to 5, that it adds to the boost figure.
 */
public class ItemApp {
    private static final Random RANDOM = new Random();
    private Drawable icon;
    private String pack;
    private boolean check = true;
    /**
     * nextInt(5) gives 0 to 4, so the weight is 1 to 5.
     */
    private int index = RANDOM.nextInt(5) + 1;

    public ItemApp(Drawable icon, String pack) {
        this.icon = icon;
        this.pack = pack;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPack() {
        return pack;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getIndex() {
        return index;
    }
}
