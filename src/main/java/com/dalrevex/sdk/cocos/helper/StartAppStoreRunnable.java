/*
 * Carries the package name from startAppStore and opens its store page once run on the UI thread.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.pub.EasyPlatform;

class StartAppStoreRunnable implements Runnable {

    final String packageName;

    StartAppStoreRunnable(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        EasyPlatform.getInstance().startAppStore(packageName);
    }
}
