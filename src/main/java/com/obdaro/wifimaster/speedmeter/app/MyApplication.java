/*
 * Stores the running Application in a static field at process start, for code that has no context
 * of its own.
 */
package com.obdaro.wifimaster.speedmeter.app;

import android.app.Application;

/**
 * Keeps the running application so that helpers without a context of their own can reach it.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
