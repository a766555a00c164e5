/*
 * Keeps the running Application in a static field and initialises ARouter at startup, so other
 * code can reach the application context through getContext.
 */
package com.special.base.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The manifest's Application. It initialises ARouter so routed classes are found.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Precondition: onCreate must already have run, because instance is only set there.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before ARouter.init, so anything that call starts can already use getContext.
        instance = this;
        ARouter.init(this);
    }
}
