package com.ey.sdk.base.plugin.itf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ey.sdk.base.model.EasyParams;

/**
 * Base of every plugin: its init with the params from the plugin list, and the activity
 * lifecycle that PluginManager forwards.
 */
public interface IPlugin {

    public void init(Context context, EasyParams params);

    /**
     * The only lifecycle call that receives the activity; a plugin that needs it later must keep
     * it here.
     */
    public void onCreate(Activity activity);

    public void onStart();

    public void onRestart();

    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroy();

    /**
     * Forwarded so that a plugin gets the result of an activity it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
