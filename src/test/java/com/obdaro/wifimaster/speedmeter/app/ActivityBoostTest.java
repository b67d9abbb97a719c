/*
 * Drives the boost screen under Robolectric. It installs three fake packages, feeds a process list
 * straight into the activity's listener, and checks which apps are listed and how the percentage
 * follows the checks. It then starts the boost, waits for the background kill, and lets the done
 * mark and the finish play out on the paused main looper. Last, it opens the screen again and
 * checks that it goes straight to done.
 */
package com.obdaro.wifimaster.speedmeter.app;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.obdaro.wifimaster.speedmeter.app.item.ItemApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityBoostTest {

    @Test
    public void boostListsUserAppsKillsThemThenRestsFiveMinutes() throws InterruptedException {
        // The loader reads this host's process table in line; it holds no Android app.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.example.notes", 0);
        install("com.example.game", 0);
        install("com.example.clock", ApplicationInfo.FLAG_SYSTEM);
        ActivityBoost activity = Robolectric.buildActivity(ActivityBoost.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Of the four processes, only the two non-system apps should be listed; the system app and
        // the app's own package are left out.
        activity.onComplete(Arrays.asList(process("com.example.notes"), process("com.example.game"),
                process("com.example.clock"), process(activity.getPackageName())));

        GridView grid = activity.findViewById(R.id.gv_app);
        TextView index = activity.findViewById(R.id.tv_index);
        ItemApp first = (ItemApp) grid.getAdapter().getItem(0);
        ItemApp second = (ItemApp) grid.getAdapter().getItem(1);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_num_app)).getText().toString());
        // The figure is the sum of the checked items' weights with a percent sign; weights of 3
        // and 5 give "8%".
        assertEquals((first.getIndex() + second.getIndex()) + "%", index.getText().toString());
        grid.performItemClick(null, 1, 1);
        assertFalse(second.isCheck());
        assertEquals(first.getIndex() + "%", index.getText().toString());

        View panel = activity.findViewById(R.id.ll_boost);
        idleUntilScanEnds(activity);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.im_start_boost).performClick();
        // Starting the boost must store a non-zero value under the key "long" in the preferences
        // file.
        assertNotEquals(0, activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getLong("long", 0));
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the checked app is killed; the unchecked one, listed last, is left running.
        for (int i = 0; i < 100 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(20);
        }
        // The extra wait gives a later kill of the unchecked app time to overwrite the recorded
        // package before the check.
        Thread.sleep(100);
        assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
        ShadowLooper.idleMainLooper(1200, MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_done).getVisibility());
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertTrue(activity.isFinishing());

        // A fresh screen opened right after the boost shows only the done mark and not the boost
        // panel.
        ActivityBoost again = Robolectric.buildActivity(ActivityBoost.class).setup().get();
        idleUntilScanEnds(again);
        assertEquals(View.GONE, again.findViewById(R.id.ll_boost).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.im_done).getVisibility());
    }

    private static void idleUntilScanEnds(ActivityBoost activity) {
        // Advances the paused clock 100 ms at a time, up to 10 simulated seconds, until the scan
        // view hides.
        for (int i = 0; i < 100 && activity.findViewById(R.id.view_scan).getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.view_scan).getVisibility());
    }

    private static void install(String pack, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The library's own parcel form: name, pid, foreground, uid. */
    private static AndroidAppProcess process(String name) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(name);
        // The pid and uid only need to be plausible: "com.example.notes" gives 1017 and 10017, a
        // uid in the app range that starts at 10000.
        parcel.writeInt(1000 + name.length());
        parcel.writeByte((byte) 0);
        parcel.writeInt(10000 + name.length());
        // Rewinds the parcel so that CREATOR reads from the first field written.
        parcel.setDataPosition(0);
        return AndroidAppProcess.CREATOR.createFromParcel(parcel);
    }
}
