/*
 * Typed getters and setters over one private SharedPreferences file; each call looks the file up
 * again through getPrefs, so this class caches nothing.
 */
package com.ey.sdk.base.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the SDK's SharedPreferences file.
 */
public class StoreUtils {
    /**
     * Changing this name points every getter at a different, empty file, so values stored earlier
     * would read back as their defaults.
     */
    public static final String PREFS_NAME = "ey_sdk_store";

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context ctx, String key, int def) {
        return getPrefs(ctx).getInt(key, def);
    }

    public static void putInt(Context ctx, String key, int value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the new value.
        getPrefs(ctx).edit().putInt(key, value).apply();
    }

    public static long getLong(Context ctx, String key, long def) {
        return getPrefs(ctx).getLong(key, def);
    }

    public static void putlong(Context ctx, String key, long value) {
        getPrefs(ctx).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return getPrefs(ctx).getBoolean(key, def);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        getPrefs(ctx).edit().putBoolean(key, value).apply();
    }
}
