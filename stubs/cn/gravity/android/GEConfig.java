/*
 * Stand-in for the Gravity analytics client's config (cn.gravity.android), which no package
 * registry serves. It keeps the app token and the mode for GravityEngineSDK's stand-in.
 */
package cn.gravity.android;

import android.content.Context;

public class GEConfig {

    public enum ModeEnum {
        NORMAL,
        DEBUG
    }

    public final Context context;
    public final String accessToken;
    public ModeEnum mode = ModeEnum.NORMAL;

    private GEConfig(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(context, accessToken);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }
}
