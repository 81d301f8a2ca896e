/*
 * Checks how the app lifecycle reaches the SDK parts: activity callbacks going to the channel
 * plugin and ad instances, the background kill timer, memory events, the remote config applied
 * when the app is created, analytics calls and device info. Each test reads what the local plugins
 * recorded or the static state of AppLifecycleManager and UgAdControl.
 */
package com.game.kapibala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentCallbacks2;

import com.ey.sdk.base.ad.AppLifecycleManager;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.pub.EasyPlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.plugin.LocalBaseAd;
import stub.plugin.LocalReport;

public class AppLifecycleJobsTest extends AppTestBase {

    @Test
    public void lifecycleReachesPluginsAndAdInstances() {
        ActivityController<AppActivity> controller = start();
        // The channel records init and then every activity callback in order, with restart
        // followed by start and resume, so the expected list is exactly this sequence.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals("[init, onCreate, onStart, onResume, onPause, onStop, onRestart, onStart, onResume, onPause, onStop, onDestroy]",
                channel().calls.toString());
        LocalBaseAd video = (LocalBaseAd) ads().getAdPlugin(AdInstType.Video);
        assertTrue(video.calls.contains("onResume"));
        assertTrue(video.calls.contains("onDestroy"));
    }

    @Test
    public void backgroundStartsTheKillTimerAndForegroundClearsIt() {
        ActivityController<AppActivity> controller = start();
        // The kill flag is on after start; going to the background clears the foreground mark,
        // stores a timestamp and creates the kill timer, and coming back resets the timestamp to
        // 0.
        assertTrue(UgAdControl.getInstance().isKillFlag());
        controller.pause().stop();
        assertFalse(AppLifecycleManager.isForeground());
        assertTrue(AppLifecycleManager.getBackgroundTimestamp() > 0);
        assertNotNull(AppLifecycleManager.getKillTimer());
        controller.restart().start();
        assertTrue(AppLifecycleManager.isForeground());
        assertEquals(0, AppLifecycleManager.getBackgroundTimestamp());
    }

    @Test
    public void memoryEventsAreReported() {
        // The memory callbacks go straight to the application with no activity started;
        // TRIM_MEMORY_RUNNING_LOW has the value 10, which is the level expected in the report.
        Application app = RuntimeEnvironment.getApplication();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onLowMemory();
        assertTrue(report().calls.contains("track 10 memory_level {\"level\":10}"));
        assertTrue(report().calls.contains("track 10 memory_low {\"key\":1}"));
    }

    @Test
    public void remoteConfigIsAppliedAndReportedAtAppCreate() {
        // No start() here: creating the app alone applies the remote config, with times already in
        // milliseconds, and reports it as remote_config.
        UgAdControl control = UgAdControl.getInstance();
        assertEquals("1;1;0;0;0;0", control.adUserChangeControl);
        assertEquals(10000, control.timeIntersAfterReward);
        assertEquals(30000, control.timeIntersShowAfterNewUser);
        assertEquals(2, control.numIntersShowOldUser);
        assertEquals(10, control.getKillGameTime());
        assertTrue(anyContains(report().calls, "remote_config", "num_intersshow_olduser"));
    }

    @Test
    public void analyticsCallsReachTheReportPlugin() throws Exception {
        start();
        LocalReport report = report();
        EasyPlatform platform = EasyPlatform.getInstance();
        // Each EasyPlatform analytics call must reach the report plugin as one formatted line,
        // with the level kept for track.
        platform.track(3, "level_up", new JSONObject("{\"level\":2}"));
        platform.trackUserSet("player-1");
        platform.trackUserAdd("coins", 5);
        platform.setSuperProperties(new JSONObject("{\"vip\":true}"));
        assertTrue(report.calls.contains("track 3 level_up {\"level\":2}"));
        assertTrue(report.calls.contains("userSet player-1"));
        assertTrue(report.calls.contains("userAdd coins 5"));
        assertTrue(report.calls.contains("superProperties {\"vip\":true}"));
    }

    @Test
    public void deviceInfoAndNetworkType() throws Exception {
        AppActivity activity = start().get();
        // getDeviceInfo returns JSON text whose memory values end in MB and whose androidVersion
        // equals Build.VERSION.RELEASE.
        JSONObject info = new JSONObject(EasyPlatform.getInstance().getDeviceInfo(activity));
        assertTrue(info.getString("availRuntimeMemory").endsWith("MB"));
        assertTrue(info.getString("systemRuntimeMemory").endsWith("MB"));
        assertEquals(android.os.Build.VERSION.RELEASE, info.getString("androidVersion"));
        assertEquals("MOBILE", EasyPlatform.getInstance().getNetWorkType(activity));
    }
}
