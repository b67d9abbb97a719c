/*
 * Splash screen that animates a logo and text in, then out, then moves on to ActivityWifi. One
 * runnable handles both steps and uses flag to tell them apart. The first run, 2500 ms after
 * onResume, starts the exit animations and reposts itself. The second run, 1300 ms later, launches
 * ActivityWifi and finishes this activity.
 */
package com.obdaro.wifimaster.speedmeter.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.build.gate.Regex;

public class MainActivity extends AppCompatActivity {

    private TextView tvSplash;
    private ImageView imSplash;
    private Handler handler;
    /**
     * False until the exit animations have been started, and true from then on, so the next run of
     * the runnable navigates away.
     */
    private boolean flag;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (flag) {
                startActivity(new Intent(MainActivity.this, ActivityWifi.class));
                finish();
            } else {
                // Reposts first so the navigation step follows 1300 ms after the exit animations
                // begin.
                handler.postDelayed(this, 1300);
                imSplash.setVisibility(View.INVISIBLE);
                tvSplash.setVisibility(View.INVISIBLE);
                imSplash.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_out_right));
                tvSplash.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_out_left));
                flag = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Regex.x(this);
        setContentView(R.layout.activity_main);
        tvSplash = (TextView) findViewById(R.id.tv_splash);
        imSplash = (ImageView) findViewById(R.id.im_splash);
        imSplash.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_in_left));
        tvSplash.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_in_right));
        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules the runnable again. If the exit animations already ran, this next
        // run goes straight to ActivityWifi.
        handler.postDelayed(runnable, 2500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending callback keeps a stopped splash from launching the next screen in
        // the background.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
