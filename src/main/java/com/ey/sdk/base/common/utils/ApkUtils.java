/*
 * Reads a packaged asset whole and decodes it as UTF-8 text, for callers such as the lt layer's
 * params loader that parse it afterwards.
 */
package com.ey.sdk.base.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ApkUtils {

    /**
     * Returns the text of an asset, or null when the asset cannot be read.
     */
    public static String loadAssetFile(Context context, String fileName) {
        // try-with-resources closes the asset stream on both the return and the exception path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
