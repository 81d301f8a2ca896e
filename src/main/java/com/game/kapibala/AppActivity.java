package com.game.kapibala;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrevex.sdk.cocos.helper.HelperInterface;
import com.dalrevex.sdk.cocos.helper.HelperListener;
import com.ey.sdk.base.common.log.Log;
import com.lt.sdk.gravity.report.GravitySDK;

/**
 * The game's activity: starts the bridge and forwards its lifecycle through HelperInterface.
 * HelperInterface.init forwards onCreate itself.
 */
public class AppActivity extends Activity implements HelperListener {
    public static final String ENGINE_TAG = "CocosEngine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge starts before Gravity init, and onCreate reaches the plugins from inside this
        // call, not from a separate one.
        HelperInterface.init(this, this);
        GravitySDK.getInstance().init();
    }

    /**
     * Running the script is the Cocos engine's part, which is not part of this build: the script
     * is logged under ENGINE_TAG.
     */
    @Override
    public void callToCocos(String js) {
        Log.d(ENGINE_TAG, js);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each hook calls super first and then forwards, so plugins only hear of a state change
        // once the activity has made it.
        HelperInterface.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HelperInterface.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HelperInterface.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HelperInterface.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HelperInterface.onStop();
    }

    @Override
    protected void onDestroy() {
        // The activity's own teardown runs before the plugins get onDestroy.
        super.onDestroy();
        HelperInterface.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the plugins only after the activity's own handling.
        HelperInterface.onActivityResult(requestCode, resultCode, data);
    }
}
