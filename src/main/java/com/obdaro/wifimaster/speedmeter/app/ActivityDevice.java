/*
 * Shows devices found on the current network and marks which are known. It reads the network key
 * passed as "id_adress" and shows a count from OtherUntil.countNumMac. It then runs LoadDevice,
 * whose onPostExecute override merges the results with a saved map of known devices keyed by that
 * value. The adapter receives the device list, the same map instance and the key.
 */
package com.obdaro.wifimaster.speedmeter.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdaro.wifimaster.speedmeter.app.adapter.AdapterDevice;
import com.obdaro.wifimaster.speedmeter.app.asynctask.LoadDevice;
import com.obdaro.wifimaster.speedmeter.app.item.ItemDevice;
import com.obdaro.wifimaster.speedmeter.app.until.OtherUntil;
import com.obdaro.wifimaster.speedmeter.app.until.SharePreferencessUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityDevice extends AppCompatActivity {
    private ListView lvDevice;
    private ArrayList<ItemDevice> arrDevice;
    private AdapterDevice adapterDevice;
    /**
     * Key into the saved known-device map; null if the intent lacks the extra, and HashMap accepts
     * a null key.
     */
    private String id_adress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        if (getIntent() != null) {
            id_adress = getIntent().getStringExtra("id_adress");
        }
        initView();
    }

    private void initView() {
        arrDevice = new ArrayList<>();
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvNum = (TextView) findViewById(R.id.tv_num_device);
        // The count is computed separately from the LoadDevice result, so it can differ from the
        // number of rows.
        tvNum.setText(String.valueOf(OtherUntil.countNumMac()));
        lvDevice = (ListView) findViewById(R.id.lv_device);
        new LoadDevice(this) {
            @Override
            protected void onPostExecute(ArrayList<ItemDevice> itemDevices) {
                super.onPostExecute(itemDevices);
                arrDevice.addAll(itemDevices);
                // An empty result leaves the list with no adapter.
                if (arrDevice.size() > 0) {
                    HashMap<String, ArrayList<ItemDevice>> listDeviceKnown = SharePreferencessUtils.getInstance().getListEdge();
                    // A missing map is replaced by an empty one and saved, so the adapter never
                    // gets null.
                    if (listDeviceKnown == null) {
                        listDeviceKnown = new HashMap<>();
                        SharePreferencessUtils.getInstance().saveListEdge(listDeviceKnown);
                    }
                    ArrayList<ItemDevice> listItem = listDeviceKnown.get(id_adress);
                    // A key with no saved entries leaves every device's known flag as LoadDevice
                    // set it.
                    if (listItem != null) {
                        if (listItem.size() > 0) {
                            // Each saved entry whose IP matches a found device flips that device's
                            // known flag. A saved IP listed twice flips it twice, leaving the
                            // flag unchanged.
                            for (int i = 0; i < listItem.size(); i++) {
                                for (int j = 0; j < arrDevice.size(); j++) {
                                    if (listItem.get(i).getIpAdd().equals(arrDevice.get(j).getIpAdd())) {
                                        if (arrDevice.get(j).isKnown()) {
                                            arrDevice.get(j).setKnown(false);
                                        } else {
                                            arrDevice.get(j).setKnown(true);
                                        }
                                    }

                                }
                            }

                        }

                    }

                    // Built only after the known flags have been adjusted, so rows reflect the
                    // merge.
                    adapterDevice = new AdapterDevice(ActivityDevice.this, arrDevice, listDeviceKnown, id_adress);
                    lvDevice.setAdapter(adapterDevice);
                }

            }
        }.execute();
    }
}
