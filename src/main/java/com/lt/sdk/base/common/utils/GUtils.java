/*
 * Reads the ANDROID_ID secure setting and returns it as the device identifier.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;
import android.provider.Settings;

public class GUtils {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
