package com.ey.sdk.base.ad;

/**
 * Guards the hidden plugin list. It decodes nothing: the text is handed back as it came.
 */
public class CipherUtils {

    /**
     * The key is ignored, and the returned object is always text itself.
     */
    public static String decrypt(String text, String key) {
        return text;
    }
}
