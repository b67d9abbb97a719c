/*
 * Runs the library's process listing on a worker thread and passes the list to one listener on the
 * main thread.
 */
package com.obdaro.wifimaster.speedmeter.app.until;

import android.os.AsyncTask;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.List;

/**
 * Reads the running app processes off the main thread and hands them to the listener.
 */
public class AndroidAppProcessLoader extends AsyncTask<Void, Void, List<AndroidAppProcess>> {
    private Listener listener;

    public AndroidAppProcessLoader(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected List<AndroidAppProcess> doInBackground(Void... params) {
        return AndroidProcesses.getRunningAppProcesses();
    }

    @Override
    protected void onPostExecute(List<AndroidAppProcess> processes) {
        // Runs on the main thread, and only when the task ends without being cancelled; the
        // listener must not be null.
        listener.onComplete(processes);
    }

    public interface Listener {
        void onComplete(List<AndroidAppProcess> processes);
    }
}
