/*
 * Builds a list of running user apps, lets the user pick some, and on Start kills their background
 * processes before showing a done image and closing. onCreate starts an async process loader whose
 * onComplete callback fills arrApp and the grid. Meanwhile a scan animation plays, and when it
 * ends, a timestamp in preferences decides whether the boost panel appears or the screen skips to
 * the done step. The done step is one Handler runnable that changes behaviour depending on whether
 * imDone is already visible. handler and preferences are assigned after initView starts the
 * animation and are first read when that animation ends.
 */
package com.obdaro.wifimaster.speedmeter.app;

import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.obdaro.wifimaster.speedmeter.app.adapter.AdapterApp;
import com.obdaro.wifimaster.speedmeter.app.item.ItemApp;
import com.obdaro.wifimaster.speedmeter.app.until.AndroidAppProcessLoader;

import java.util.ArrayList;
import java.util.List;

import tyrantgit.explosionfield.ExplosionField;

/**
 * Lists running user apps and lets the user toggle them. After the boost animation it kills
 * background processes for every checked package. A five-minute cooldown kept in preferences skips
 * straight to the done screen.
 */
public class ActivityBoost extends AppCompatActivity implements View.OnClickListener, AndroidAppProcessLoader.Listener {
    private GridView gvApp;
    private LinearLayout llBoost;
    /**
     * Created in getAllApp and filled in onComplete. It is read by the grid toggle, by updateIndex
     * and by the kill thread, and the adapter is built over this same list.
     */
    private ArrayList<ItemApp> arrApp;
    private AdapterApp adapterApp;
    private ImageView imDone;
    private TextView tvIndex, tvNum;
    private Handler handler;
    /**
     * Holds the last boost time in milliseconds under the key "long".
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        // Must run before initViewBoost, whose click handler reads arrApp; it creates the empty
        // list before loading starts.
        getAllApp();
        initViewBoost();
        initView();
        handler = new Handler();
        preferences = getSharedPreferences("preferences", MODE_PRIVATE);

    }

    private void getAllApp() {
        arrApp = new ArrayList<>();
        // THREAD_POOL_EXECUTOR lets the loader run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new AndroidAppProcessLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initViewBoost() {
        llBoost = (LinearLayout) findViewById(R.id.ll_boost);
        findViewById(R.id.im_back).setOnClickListener(this);
        findViewById(R.id.im_start_boost).setOnClickListener(this);
        imDone = (ImageView) findViewById(R.id.im_done);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        tvNum = (TextView) findViewById(R.id.tv_num_app);
        gvApp = (GridView) findViewById(R.id.gv_app);
        gvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes arrApp directly because the adapter wraps this list
                // and the grid has no header rows.
                arrApp.get(position).setCheck(!arrApp.get(position).isCheck());
                adapterApp.notifyDataSetChanged();
                updateIndex();
            }
        });
    }

    private void initView() {
        viewScan = findViewById(R.id.view_scan);
        imPhone = (ImageView) findViewById(R.id.im_phone);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scan);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewScan.setVisibility(View.GONE);
                imPhone.setVisibility(View.GONE);
                // Skip boosting again if it already ran within the last five minutes
                long time = preferences.getLong("long", 0);
                // Five minutes is 300000 ms; a boost 240000 ms ago is under that, so the panel is
                // hidden. With no saved key the default 0 makes the difference huge, so the panel
                // shows.
                if (System.currentTimeMillis() - time < 1000 * 60 * 5) {
                    llBoost.setVisibility(View.GONE);
                    // Posts the done runnable at once; its first run shows imDone and its second
                    // run, 2000 ms later, finishes.
                    handler.post(runnable);
                } else {
                    llBoost.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewScan.startAnimation(animation);
    }

    private ImageView imPhone;
    private View viewScan;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.im_start_boost:
                startClean();
                break;
        }
    }

    private void startClean() {
        ExplosionField explosionField = ExplosionField.attach2Window(this);
        explosionField.explode(llBoost);
        // Saving the time at tap starts the cooldown that onAnimationEnd checks on the next visit.
        preferences.edit().putLong("long", System.currentTimeMillis()).apply();
        // The 1200 ms delay lets the explosion play over llBoost before the done image fades in.
        handler.postDelayed(runnable, 1200);
        // Kills run on a separate thread to keep the UI thread free; only checked entries in arrApp
        // are passed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ItemApp itemApp : arrApp) {
                    if (itemApp.isCheck())
                        killAppProcesses(itemApp.getPack());
                }

            }
        }).start();
    }

    /**
     * Uses imDone's visibility as its only state. If imDone is GONE, it shows it, fades it in and
     * reposts itself after 2000 ms; otherwise it finishes. If imDone is not GONE on the first
     * call, the activity finishes at once.
     */
    private Runnable runnable =new Runnable() {
        @Override
        public void run() {
            if (imDone.getVisibility()==View.GONE) {
                imDone.setVisibility(View.VISIBLE);
                imDone.startAnimation(AnimationUtils.loadAnimation(ActivityBoost.this, android.R.anim.fade_in));
                handler.postDelayed(this, 2000);
            } else {
                finish();
            }
        }
    };

    private void killAppProcesses(final String packageName) {
        // Null and empty names are skipped before reaching ActivityManager.
        if (packageName == null)
            return;

        if (packageName.isEmpty())
            return;

        ActivityManager am = (ActivityManager) MyApplication.getInstance().getSystemService(ACTIVITY_SERVICE);
        // killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission and only
        // affects processes the system considers safe to kill.
        am.killBackgroundProcesses(packageName);

    }

    @Override
    public void onComplete(List<AndroidAppProcess> processes) {
        for (AndroidAppProcess process : processes) {
            try {
                PackageInfo info = process.getPackageInfo(this, 0);
                // Keeps only non-system packages other than this app. A package whose info cannot
                // be found is logged and left out.
                if (!isSystemPackage(info) && !process.getPackageName().equals(getPackageName())) {
                    arrApp.add(new ItemApp(info.applicationInfo.loadIcon(getPackageManager()), process.getPackageName()));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        adapterApp = new AdapterApp(this, R.layout.item_app, arrApp);
        gvApp.setAdapter(adapterApp);
        // Shows how many apps passed the filter, not how many are checked.
        tvNum.setText(String.valueOf(arrApp.size()));
        updateIndex();
    }

    /**
     * Sums getIndex over checked items only. For example, checked items with indexes 12 and 8 show
     * "20%"; nothing caps the sum at 100.
     */
    private void updateIndex() {
        int index = 0;
        for (ItemApp itemApp : arrApp) {
            if (itemApp.isCheck())
                index += itemApp.getIndex();
        }
        tvIndex.setText(index + "%");
    }


    private boolean isSystemPackage(PackageInfo packageInfo) {
        // A non-zero result of masking the FLAG_SYSTEM bit marks a system app.
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

}
