/*
 * Main screen that reflects connectivity and routes to the boost, detect, device and speed-test
 * screens. A CONNECTIVITY_ACTION receiver, registered in onCreate and unregistered in onDestroy,
 * picks one of three states on each broadcast: Wi-Fi enabled, mobile data, or neither. It updates
 * icons, animation, labels and visibility, then calls setting to enable or dim Boost and Detect.
 * mBssid, captured in the Wi-Fi branch, is handed to the device screen. onReceive reads
 * wifiManager, which config assigns right after registration inside onCreate.
 */
package com.obdaro.wifimaster.speedmeter.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaro.wifimaster.speedmeter.app.until.OtherUntil;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ActivityWifi extends AppCompatActivity implements View.OnClickListener {
    private ImageView imWifi, imInWifi, imBoost, imDetect;
    private TextView tvNumConnect, tvName, tvConnect, tvBoost, tvDetect;
    private LinearLayout llBoost, llDetect, llDevice;
    private PulsatorLayout pulsator;
    private WifiManager wifiManager;
    /**
     * Starts empty and is overwritten by each Wi-Fi broadcast; it is passed as "id_adress" to
     * ActivityDevice.
     */
    private String mBssid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bars need API 19 (KitKat) or later, so older versions skip the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.activity_wifi);
        initView();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
        config();
    }

    private void config() {
        wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    private void initView() {
        pulsator = (PulsatorLayout) findViewById(R.id.pulsator);
        imWifi = (ImageView) findViewById(R.id.im_wifi);
        imInWifi = (ImageView) findViewById(R.id.im_in_wifi);
        tvNumConnect = (TextView) findViewById(R.id.tv_num_connect);
        // Initial count shown before any broadcast arrives; the Wi-Fi branch refreshes it.
        tvNumConnect.setText(String.valueOf(OtherUntil.countNumMac()));
        tvName = (TextView) findViewById(R.id.tv_name_wifi);
        tvConnect = (TextView) findViewById(R.id.tv_connect_wifi);
        tvConnect.setOnClickListener(this);
        llBoost = (LinearLayout) findViewById(R.id.ll_boost);

        findViewById(R.id.ll_Speed_Test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityWifi.this,DActivity.class));
            }
        });

        llBoost.setOnClickListener(this);
        llDetect = (LinearLayout) findViewById(R.id.ll_detect);
        llDetect.setOnClickListener(this);
        llDevice = (LinearLayout) findViewById(R.id.ll_device);
        llDevice.setOnClickListener(this);
        imWifi.setOnClickListener(this);
        imDetect = (ImageView) findViewById(R.id.im_detect);
        imBoost = (ImageView) findViewById(R.id.im_boost);
        tvDetect = (TextView) findViewById(R.id.tv_detect);
        tvBoost = (TextView) findViewById(R.id.tv_boost);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This branch is chosen whenever the Wi-Fi radio is on, whether or not it has joined a
            // network.
            if (wifiManager.isWifiEnabled()) {
                imInWifi.setImageResource(R.drawable.ic_wifi);
                imWifi.setImageResource(R.drawable.bg_main_circle);
                // Starts the rotation only when none is attached, so repeated broadcasts do not
                // restart it.
                if (imWifi.getAnimation() == null) {
                    imWifi.startAnimation(OtherUntil.animRotate(5000));
                }
                // Same guard for the pulse so it is not restarted on every broadcast.
                if (!pulsator.isStarted()) {
                    pulsator.start();
                }
                tvNumConnect.setText(String.valueOf(OtherUntil.countNumMac()));
                tvName.setText(wifiManager.getConnectionInfo().getSSID());
                mBssid = wifiManager.getConnectionInfo().getBSSID();
                tvName.setVisibility(View.VISIBLE);
                llDevice.setVisibility(View.VISIBLE);
                tvConnect.setVisibility(View.GONE);
                setting(true);
            } else {
                // Mobile data shows the connect button so the user can switch Wi-Fi on, and hides
                // the device entry because there is no BSSID.
                if (OtherUntil.checkMobile(ActivityWifi.this)) {
                    imInWifi.setImageResource(R.drawable.ic_mobile);
                    imWifi.setImageResource(R.drawable.bg_main_circle);
                    if (imWifi.getAnimation() == null) {
                        imWifi.startAnimation(OtherUntil.animRotate(5000));
                    }
                    if (!pulsator.isStarted()) {
                        pulsator.start();
                    }

                    tvName.setText("Mobile data");
                    tvName.setVisibility(View.VISIBLE);
                    llDevice.setVisibility(View.GONE);
                    tvConnect.setVisibility(View.VISIBLE);
                    setting(false);

                } else {
                    // With no connection, animations stop, the disconnected images are shown, and
                    // Boost and Detect are dimmed.
                    pulsator.stop();
                    imWifi.clearAnimation();
                    imWifi.setImageResource(R.drawable.bg_main_circle_disconnection);
                    imInWifi.setImageResource(R.drawable.ic_disconnection);
                    llDevice.setVisibility(View.GONE);
                    tvName.setVisibility(View.GONE);
                    tvConnect.setVisibility(View.VISIBLE);
                    setting(false);
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_detect:
                startActivity(new Intent(ActivityWifi.this, ActivityDetect.class));
                break;
            case R.id.ll_boost:
                startActivity(new Intent(ActivityWifi.this, ActivityBoost.class));
                break;
            // Tapping the central circle opens the same scan screen as the Detect entry.
            case R.id.im_wifi:
                startActivity(new Intent(ActivityWifi.this, ActivityDetect.class));
                break;
            case R.id.ll_device:
                // The device screen opens only when OtherUntil.checkNetwork passes; otherwise a
                // toast is shown.
                if (OtherUntil.checkNetwork(ActivityWifi.this)) {
                    Intent intent = new Intent(ActivityWifi.this, ActivityDevice.class);
                    intent.putExtra("id_adress", mBssid);
                    startActivity(intent);
                } else {
                    Toast.makeText(ActivityWifi.this, "Not connect", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_connect_wifi:
                // Only requests that Wi-Fi be switched on; the screen updates when the resulting
                // connectivity broadcast reaches the receiver.
                wifiManager.setWifiEnabled(true);
                break;
        }
    }

    /**
     * Toggles clickability of Boost, Detect and the circle and sets icon and label alpha to 1 or
     * 0.6. The device entry is not handled here; the receiver sets its visibility.
     */
    private void setting(boolean isEnable) {
        llBoost.setEnabled(isEnable);
        llDetect.setEnabled(isEnable);
        imWifi.setEnabled(isEnable);
        if (isEnable) {
            imBoost.setAlpha(1f);
            imDetect.setAlpha(1f);
            tvBoost.setAlpha(1f);
            tvDetect.setAlpha(1f);
        } else {
            imBoost.setAlpha(0.6f);
            imDetect.setAlpha(0.6f);
            tvBoost.setAlpha(0.6f);
            tvDetect.setAlpha(0.6f);
        }
    }

}
