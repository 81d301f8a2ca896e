package com.ey.sdk.base.ad;

import com.ey.sdk.base.common.log.Log;

public class PluginFactory {

    /**
     * Makes an instance of the named class through its no-argument constructor, or null when the
     * class is missing or cannot be made.
     */
    public static Object createInstance(String className) {
        // Any exception from the lookup or the constructor is logged and gives null, so callers
        // must check the result.
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("create plugin instance failed. " + className + " " + e);
            return null;
        }
    }
}
