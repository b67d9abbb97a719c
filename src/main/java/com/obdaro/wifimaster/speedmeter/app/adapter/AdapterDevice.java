/*
 * List adapter for devices found on the network, showing each device's IP, a name and icon chosen
 * by its type, and a known/unknown toggle. Rows come straight from mListDevice by position.
 * Tapping the toggle flips the item's known flag. It then adds the item to, or removes it from,
 * the list stored under currentId in the shared map, and saves the whole map through
 * SharePreferencessUtils. notifyDataSetChanged then redraws the toggle icon.
 */
package com.obdaro.wifimaster.speedmeter.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdaro.wifimaster.speedmeter.app.R;
import com.obdaro.wifimaster.speedmeter.app.item.ItemDevice;
import com.obdaro.wifimaster.speedmeter.app.until.SharePreferencessUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterDevice extends BaseAdapter {
    private Context mContext;
    private ArrayList<ItemDevice> mListDevice;
    private HashMap<String, ArrayList<ItemDevice>> mListHashMap;
    /**
     * Key into mListHashMap that selects which saved device list this adapter edits.
     */
    private String currentId = "";

    public AdapterDevice(Context mContext, ArrayList<ItemDevice> mListDevice, HashMap<String, ArrayList<ItemDevice>> listHashMap, String id) {
        this.currentId = id;
        this.mContext = mContext;
        this.mListDevice = mListDevice;
        this.mListHashMap = listHashMap;
    }

    @Override
    public int getCount() {
        return mListDevice.size();
    }

    /**
     * Items are not served through getItem or getItemId, and getView reads mListDevice directly.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false);
            viewHolder.imDevice = (ImageView) convertView.findViewById(R.id.im_device);
            viewHolder.im_know_or_unknow = (ImageView) convertView.findViewById(R.id.im_know_or_unknow);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name_device);
            viewHolder.tvIp = (TextView) convertView.findViewById(R.id.tv_ip_device);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ItemDevice itemDevice = mListDevice.get(position);
        // The listener is replaced on every bind, so a recycled row acts on its current position
        // and not on the one it was inflated for.
        viewHolder.im_know_or_unknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A known device becomes unknown and is dropped from the saved list. Otherwise it
                // becomes known and is added. The saved list therefore holds the known devices.
                if (mListDevice.get(position).isKnown()) {
                    mListDevice.get(position).setKnown(false);
                    removeItem(mListDevice.get(position));
                } else {
                    mListDevice.get(position).setKnown(true);
                    addItem(mListDevice.get(position));
                }
                // Redrawing is needed because the known/unknown icon is only chosen in getView.
                notifyDataSetChanged();
            }
        });
        if (itemDevice != null) {
            viewHolder.tvIp.setText(itemDevice.getIpAdd());
            // Type 0 is labelled Desktop, 1 Apple device and 2 Android device. Any other value
            // leaves the name and icon untouched by this bind.
            switch (itemDevice.getType()) {
                case 0:
                    viewHolder.tvName.setText("Desktop");
                    viewHolder.imDevice.setImageResource(R.drawable.icon_unknow_device);
                    break;
                case 1:
                    viewHolder.tvName.setText("Apple device");
                    viewHolder.imDevice.setImageResource(R.drawable.icon_apple_device);
                    break;
                case 2:
                    viewHolder.tvName.setText("Android device");
                    viewHolder.imDevice.setImageResource(R.drawable.icon_android_device);
                    break;
                default:
                    break;
            }
        }
        // The toggle icon always follows the item's current known flag, including right after a
        // tap, through notifyDataSetChanged.
        if (mListDevice.get(position).isKnown()) {
            viewHolder.im_know_or_unknow.setImageResource(R.drawable.ic_known);
        } else {
            viewHolder.im_know_or_unknow.setImageResource(R.drawable.icon_unknow_device);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvName, tvIp;
        ImageView imDevice, im_know_or_unknow;
    }

    /**
     * ArrayList.remove(Object) drops the first entry equal to itemDevice by its equals method. The
     * full map is saved even when nothing was removed.
     */
    public void removeItem(ItemDevice itemDevice) {
        ArrayList<ItemDevice> listItemDevice = mListHashMap.get(currentId);
        if (listItemDevice != null && listItemDevice.size() > 0) {
            listItemDevice.remove(itemDevice);
        }
        SharePreferencessUtils.getInstance().saveListEdge(mListHashMap);
    }

    /**
     * When no list exists yet for currentId, a new one holding just this device is created and put
     * into the map before saving.
     */
    public void addItem(ItemDevice itemDevice) {
        ArrayList<ItemDevice> listItemDevice = mListHashMap.get(currentId);
        if (listItemDevice != null) {
            listItemDevice.add(itemDevice);
            SharePreferencessUtils.getInstance().saveListEdge(mListHashMap);
        } else {
            ArrayList<ItemDevice> listItemDeviceNew = new ArrayList<>();
            listItemDeviceNew.add(itemDevice);
            mListHashMap.put(currentId, listItemDeviceNew);
        }
        SharePreferencessUtils.getInstance().saveListEdge(mListHashMap);
    }

}
