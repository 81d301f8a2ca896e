/*
 * Sends each tagged message to the Android system log at the matching priority (error, warn,
 * debug, info). Destroy has nothing to release and does nothing.
 */
package com.ey.sdk.base.ad;

public class AndroidLogOutput implements LogOutput {

    @Override
    public void error(String TAG, String msg) {
        android.util.Log.e(TAG, msg);
    }

    @Override
    public void warn(String TAG, String msg) {
        android.util.Log.w(TAG, msg);
    }

    @Override
    public void debug(String TAG, String msg) {
        android.util.Log.d(TAG, msg);
    }

    @Override
    public void info(String TAG, String msg) {
        android.util.Log.i(TAG, msg);
    }

    @Override
    public void destroy() {

    }
}
