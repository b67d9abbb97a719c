/*
 * Runs a timed fake security scan. Six fixed labels go to an adapter, and a runnable posted on the
 * list raises the adapter's num counter every 1500 ms until it reaches 5. At that point it hides
 * the list and spinner and slides the done image to the screen centre. The isFinish flag makes the
 * following run finish the activity, and onDestroy removes any pending run.
 */
package com.obdaro.wifimaster.speedmeter.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdaro.wifimaster.speedmeter.app.adapter.AdapterScan;
import com.obdaro.wifimaster.speedmeter.app.until.OtherUntil;

import java.util.ArrayList;

public class ActivityDetect extends AppCompatActivity implements View.OnClickListener {
    private ListView lvScan;
    private ImageView imDone;
    private AdapterScan adapterScan;
    private ImageView imRotate;

    /**
     * Set once the done image is shown; the next runnable call then finishes instead of stepping.
     */
    private boolean isFinish;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detect);
        initArr();
        initView();
    }

    private void initArr() {
        ArrayList<String> arr = new ArrayList<>();
        arr.add("WiFi encrypted");
        arr.add("Network connection");
        arr.add("DNS security");
        arr.add("SSL security");
        arr.add("ARP security");
        arr.add("Signal strength");
        adapterScan = new AdapterScan(this, R.layout.item_scan, arr);
    }


    private void initView() {
        imDone = (ImageView) findViewById(R.id.im_done);
        imRotate = (ImageView) findViewById(R.id.im_rotate);
        imRotate.startAnimation(OtherUntil.animRotate(2000));
        lvScan = (ListView) findViewById(R.id.lv_detect);
        // Disabled so rows cannot be tapped while the scan steps through.
        lvScan.setEnabled(false);

        lvScan.setAdapter(adapterScan);
        // Header and footer use the same layout and are not selectable. The header shifts every
        // adapter row down by one list position.
        lvScan.addHeaderView(LayoutInflater.from(this).inflate(R.layout.head_list, lvScan, false), null, false);
        lvScan.addFooterView(LayoutInflater.from(this).inflate(R.layout.head_list, lvScan, false), null, false);
        // The first step fires 1500 ms after setup; each step reposts itself with the same delay.
        lvScan.postDelayed(runnable, 1500);
        findViewById(R.id.im_back).setOnClickListener(this);
    }
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if(!isFinish){
                if(adapterScan.getNum()<5){
                    adapterScan.setNum(adapterScan.getNum()+1);
                    adapterScan.notifyDataSetChanged();
                    // The +1 makes up for the header, so the list scrolls to the row that was just
                    // revealed.
                    lvScan.smoothScrollToPosition(adapterScan.getNum()+1);
                    lvScan.postDelayed(this,1500);
                }else {
                    lvScan.setVisibility(View.GONE);
                    imRotate.clearAnimation();
                    imRotate.setVisibility(View.GONE);
                    imDone.setImageResource(R.drawable.ic_done);
                    moveViewToScreenCenter(imDone);
                    isFinish=true;
                    // One more post lets the 1000 ms centring animation finish before the activity
                    // closes.
                    lvScan.postDelayed(this,1500);
                }
            }else {
                finish();
            }

        }
    };
    /**
     * Computes a translation from the view's current screen position to the centre of the display.
     * statusBarOffset is display height minus root height; for example, 1920 − 1856 = 64. With a
     * view height of 100, yDest = 960 − 50 − 64 = 846. fillAfter keeps the view at its end
     * position.
     */
    private void moveViewToScreenCenter(View view )
    {

        RelativeLayout root = (RelativeLayout) findViewById( R.id.rootLayout );
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( dm );
        int statusBarOffset = dm.heightPixels - root.getMeasuredHeight();

        int originalPos[] = new int[2];
        view.getLocationOnScreen( originalPos );

        int xDest = dm.widthPixels/2;
        xDest -= (view.getMeasuredWidth()/2);
        int yDest = dm.heightPixels/2 - (view.getMeasuredHeight()/2) - statusBarOffset;

        TranslateAnimation anim = new TranslateAnimation( 0, xDest - originalPos[0] , 0, yDest - originalPos[1] );
        anim.setDuration(1000);
        anim.setFillAfter( true );
        view.startAnimation(anim);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so it cannot touch views or call finish after destruction.
        lvScan.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        // Only the back image has this listener, so every click goes back.
        onBackPressed();
    }
}
