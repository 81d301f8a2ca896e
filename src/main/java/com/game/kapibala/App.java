/*
 * Application subclass that forwards each process-level callback to AppLifecycleManager, calling
 * super first in every override.
 */
package com.game.kapibala;

import android.app.Application;
import android.content.Context;

import com.ey.sdk.base.ad.AppLifecycleManager;
import com.lt.sdk.gravity.report.GravitySDK;

/**
 * The game's Application: hands its hooks to AppLifecycleManager, then sets up Gravity.
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so AppLifecycleManager receives the Application and base
        // context ahead of onAppCreate.
        AppLifecycleManager.onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLifecycleManager.onAppCreate(this);
        // Gravity starts only after AppLifecycleManager's app-create step has run.
        GravitySDK.getInstance().initOnAppCreate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLifecycleManager.onTrimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLifecycleManager.onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so onAppDestroy may never run on a
        // real device.
        AppLifecycleManager.onAppDestroy(this);
    }
}
