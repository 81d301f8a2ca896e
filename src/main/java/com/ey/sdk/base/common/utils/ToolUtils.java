package com.ey.sdk.base.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

public class ToolUtils {

    /**
     * Memory still free on the device, in MB.
     */
    public static String getAvailRuntimeMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Whole megabytes, rounded down: 3,221,225,471 bytes gives "3071MB".
        return info.availMem / (1024 * 1024) + "MB";
    }

    /**
     * Memory the VM may grow to, in MB.
     */
    public static String getSystemRuntimeMemory() {
        // This is the heap limit, not current use; 536,870,912 bytes gives "512MB".
        return Runtime.getRuntime().maxMemory() / (1024 * 1024) + "MB";
    }

    /**
     * WIFI, MOBILE or OTHER for the connected network, or NONE without a connection.
     */
    public static String getNetWorkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any other connected type, such as Ethernet, gives OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    /**
     * Same calendar day in the device's default time zone; year and day of year must both match.
     */
    public static boolean isSameDate(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A new user is still on the first login day counted by UgAdControl.updateLoginDay.
     */
    public static boolean isNewUser(Context context) {
        // A stored 0 (never counted) and 1 both count as new; only 2 and above do not.
        return StoreUtils.getInt(context, "UN_LOGIN_DAY", 0) <= 1;
    }

    /**
     * The app's version code, or 0 when it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        // A failed lookup gives 0 instead of throwing.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
