/*
 * Checks how GravitySDK registers the player and tracks natural flow over two runs and when the
 * attribution answer is late. Time is moved with idle, and the answer delay and attribution are
 * set on GravityEngineSDK before start.
 */
package com.game.kapibala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ey.sdk.base.common.utils.StoreUtils;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.gravity.report.GravitySDK;

import cn.gravity.android.GravityEngineSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class GravityJobsTest extends AppTestBase {

    @Test
    public void firstRunRegistersReplaysBufferedShowsAndKeepsNaturalFlow() throws Exception {
        // An ad show that happens before the app starts is held and replayed after init, so it
        // appears in the gravity log as an interstitial show.
        SDKAdPlatform.getInstance().adListener.onAdShow("inters");
        start();
        assertTrue(gravity().contains("register"));
        assertTrue(anyContains(gravity(), "adShow interstitial"));
        Context ctx = RuntimeEnvironment.getApplication();
        assertFalse(StoreUtils.getBoolean(ctx, "firstRunApp", true));
        assertTrue(StoreUtils.getBoolean(ctx, "isNaturalFlow", false));
        assertTrue(AdControl.getInstance().naturalFlow);

        // A second run is simulated by dropping AdControl and GravitySDK and clearing the logs;
        // init then sends no new register, keeps natural flow from storage and sends
        // superProperties.
        AdControl.instance = null;
        setStatic(GravitySDK.class, "instance", null);
        ShadowLog.clear();
        GravitySDK.getInstance().initOnAppCreate();
        GravitySDK.getInstance().init();
        idle(0);
        assertTrue(AdControl.getInstance().naturalFlow);
        assertFalse(gravity().contains("register"));
        assertTrue(anyContains(gravity(), "superProperties", "google"));
    }

    @Test
    public void channelAfterTheTimeoutEndsNaturalFlowWithoutASecondRegistration() throws Exception {
        // The attribution answers after 25 s with a channel: at 20 s natural flow still holds, and
        // once the answer arrives register has still been logged only once, the channel goes out
        // in a user_set, and natural flow ends both in memory and in storage.
        GravityEngineSDK.answerDelayMillis = 25000;
        GravityEngineSDK.attribution = new JSONObject("{\"ad_params\":{\"channel\":\"tiktok\"}}");
        start();
        idle(20000);
        assertTrue(AdControl.getInstance().naturalFlow);
        idle(5000);
        assertEquals(1, gravity().stream().filter("register"::equals).count());
        assertTrue(anyContains(gravity(), "user_set", "tiktok"));
        assertFalse(AdControl.getInstance().naturalFlow);
        assertFalse(StoreUtils.getBoolean(RuntimeEnvironment.getApplication(), "isNaturalFlow", true));
    }
}
