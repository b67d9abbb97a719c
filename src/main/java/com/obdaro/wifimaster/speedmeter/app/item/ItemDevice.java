/*
 * A plain data item that Gson stores and restores by its fields, with its identity given by the IP
 * alone.
 */
package com.obdaro.wifimaster.speedmeter.app.item;

import com.google.gson.annotations.SerializedName;

/**
 * A device on the network. type is 0 for a desktop, 1 for an Apple device, 2 for an Android
 * device; known is the user's mark, kept as "unknow" in the saved JSON. Two items are the same
 * device when their IPs are equal.
 */
public class ItemDevice {
    private String ipAdd;
    private int type;
    @SerializedName("unknow")
    private boolean known;

    public ItemDevice(String ipAdd, int type) {
        this.ipAdd = ipAdd;
        this.type = type;
    }

    public String getIpAdd() {
        return ipAdd;
    }

    public int getType() {
        return type;
    }

    public boolean isKnown() {
        return known;
    }

    public void setKnown(boolean known) {
        this.known = known;
    }

    @Override
    public boolean equals(Object o) {
        // Type and mark are ignored, so a freshly scanned item finds its saved twin in a list by
        // IP; hashCode follows the same field.
        return o instanceof ItemDevice && ipAdd.equals(((ItemDevice) o).ipAdd);
    }

    @Override
    public int hashCode() {
        return ipAdd.hashCode();
    }
}
