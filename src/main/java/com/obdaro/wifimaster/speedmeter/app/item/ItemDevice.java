package com.obdaro.wifimaster.speedmeter.app.item;

/**
 * A device on the network. type is 0 for a desktop, 1 for an Apple device, 2 for an Android
 * device; unknow is the user's mark. Two items are the same device when their IPs are equal.
 */
public class ItemDevice {
    private String ipAdd;
    private int type;
    private boolean unknow;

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

    public boolean isUnknow() {
        return unknow;
    }

    public void setUnknow(boolean unknow) {
        this.unknow = unknow;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemDevice && ipAdd.equals(((ItemDevice) o).ipAdd);
    }

    @Override
    public int hashCode() {
        return ipAdd.hashCode();
    }
}
