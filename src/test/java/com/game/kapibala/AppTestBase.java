/*
 * Base for the app tests: starts the app the way Android does, advances the main looper, gives
 * typed access to the local plugins, and reads log lines by tag. After each test it resets every
 * process-wide singleton and switch so that no test sees another's state.
 */
package com.game.kapibala;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrevex.sdk.base.pub.UnionPlatform;
import com.dalrevex.sdk.cocos.helper.HelperInterface;
import com.ey.sdk.base.ad.AdManager;
import com.ey.sdk.base.ad.AppLifecycleManager;
import com.ey.sdk.base.ad.ChannelProxy;
import com.ey.sdk.base.ad.CloudManager;
import com.ey.sdk.base.ad.EventReporter;
import com.ey.sdk.base.ad.ImputeManager;
import com.ey.sdk.base.ad.PluginManager;
import com.ey.sdk.base.ad.PromoteManager;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.pub.EasyAdPlaform;
import com.ey.sdk.base.pub.EasyPlatform;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.gravity.report.GravitySDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.gravity.android.GravityEngineSDK;

import stub.plugin.LocalAd;
import stub.plugin.LocalChannel;
import stub.plugin.LocalReport;

/**
 * Starts the app as Android does (App from the manifest, then AppActivity) and clears the
 * process-wide singletons after each test, since Robolectric keeps statics between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * setup() creates, starts and resumes the activity; idle(0) then runs the tasks already posted
     * to the main looper, so init work finishes before a test asserts.
     */
    protected ActivityController<AppActivity> start() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle(0);
        return controller;
    }

    /**
     * Time on the main looper moves only here; idleFor runs every task that falls due within the
     * given span.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The casts below hold only while the plugin asset names the Local classes; report() takes the
     * first reporter in the list.
     */
    protected static LocalChannel channel() {
        return (LocalChannel) ChannelProxy.getInstance().channel;
    }

    protected static LocalReport report() {
        return (LocalReport) EventReporter.getInstance().reporters.get(0);
    }

    protected static LocalAd ads() {
        return (LocalAd) AdManager.getInstance().adPlugin;
    }

    /** The lines logged under tag since the test began, or since clearLogs. */
    protected static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    protected static List<String> scripts() {
        return logs(AppActivity.ENGINE_TAG);
    }

    protected static List<String> gravity() {
        return logs("GravityStandIn");
    }

    /**
     * True when one single line holds every part; parts spread over several lines do not match,
     * and an empty list always gives false.
     */
    protected static boolean anyContains(List<String> lines, String... parts) {
        for (String line : lines) {
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @After
    public void clearSingletons() throws Exception {
        // The kill timer is cancelled before the reference is dropped, so it cannot fire during a
        // later test.
        if (AppLifecycleManager.killTimer != null) {
            AppLifecycleManager.killTimer.cancel();
        }
        AppLifecycleManager.killTimer = null;
        AppLifecycleManager.application = null;
        AppLifecycleManager.activityCount = 0;
        AppLifecycleManager.isForeground = true;
        AppLifecycleManager.backgroundTimestamp = 0;
        PluginManager.instance = null;
        EventReporter.instance = null;
        CloudManager.instance = null;
        ImputeManager.instance = null;
        ChannelProxy.instance = null;
        AdManager.instance = null;
        PromoteManager.instance = null;
        UgAdControl.sharedInstance = null;
        EasyPlatform.instance = null;
        EasyAdPlaform.instance = null;
        UnionPlatform.instance = null;
        SDKPlatform.instance = null;
        SDKAdPlatform.instance = null;
        ServerManager.instance = null;
        AdControl.instance = null;
        // Switches that tests change on the local plugins and on the engine class go back to their
        // defaults.
        LocalChannel.paid = false;
        GravityEngineSDK.answerDelayMillis = 0;
        GravityEngineSDK.attribution = new JSONObject();
        // These two fields are reset through reflection rather than by plain assignment like the
        // ones above.
        setStatic(GravitySDK.class, "instance", null);
        setStatic(HelperInterface.class, "remoteData", null);
    }

    /**
     * setAccessible lets a non-public field be written; passing null as the target works only for
     * a static field.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
