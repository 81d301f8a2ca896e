package com.lt.sdk.base.app;

import android.app.Application;

import com.ey.sdk.base.ad.AppLifecycleManager;

/**
 * The Application of the lt layer is the one that AppLifecycleManager holds.
 */
public class ApplicationHolder {

    public static Application getCurrApplication() {
        // Null until AppLifecycleManager sets its application field.
        return AppLifecycleManager.application;
    }
}
