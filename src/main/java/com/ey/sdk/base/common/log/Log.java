package com.ey.sdk.base.common.log;

import android.content.Context;

import com.ey.sdk.base.ad.AndroidLogOutput;
import com.ey.sdk.base.ad.LogOutput;

/**
 * Static log wrapper of the SDK. Messages go through a LogOutput; it writes from class load, so
 * calls before init are kept, and after destory they are dropped until init runs again.
 */
public class Log {
    public static final String TAG = "EasySDK";

    /**
     * Made at class load, so logging works before init; init only rebuilds it after destory.
     */
    public static LogOutput output = new AndroidLogOutput();

    public static void init(Context context) {
        if (output == null) {
            output = new AndroidLogOutput();
        }
    }

    /**
     * A second call does nothing; from here until init, every log call is dropped.
     */
    public static void destory() {
        if (output != null) {
            output.destroy();
            output = null;
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        // Warnings always use TAG, because there is no overload that takes a tag.
        if (output != null) output.warn(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (output != null) output.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (output != null) output.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (output != null) output.error(tag, msg);
    }
}
