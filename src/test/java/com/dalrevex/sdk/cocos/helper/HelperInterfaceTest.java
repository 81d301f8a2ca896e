/*
 * Drives the static HelperInterface bridge on a started AppActivity and checks what the game side
 * gets back. The checks read script lines logged under the engine tag, lines in the gravity log,
 * the showing flags of the local ad plugins, and intents recorded by the activity shadow. Each
 * test but the last calls start() first, so the app itself wires the channel, the reporters and
 * the ad manager before the helper is called. The last test skips the helper and drives
 * UnionPlatform with its own listener on a plain Activity.
 */
package com.dalrevex.sdk.cocos.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import com.dalrevex.sdk.base.pub.UnionPlatform;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.listener.EeayListener;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;
import com.game.kapibala.AppActivity;
import com.game.kapibala.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

import stub.plugin.LocalBaseAd;
import stub.plugin.LocalChannel;

public class HelperInterfaceTest extends AppTestBase {

    /**
     * Asks the LocalAd plugin for the plugin behind one ad instance type and casts it to
     * LocalBaseAd, so tests can read its showing and ready flags.
     */
    private static LocalBaseAd ad(AdInstType type) {
        return (LocalBaseAd) ads().getAdPlugin(type);
    }

    @Test
    public void loginSendsTheLocalUser() {
        start();
        HelperInterface.login();
        assertTrue(anyContains(scripts(), "OnLoginSuc", "userId", "\"username\":\"Player\""));
        assertTrue(anyContains(gravity(), "login"));
    }

    @Test
    public void payAnswersUnpaidUnlessBillingPays() {
        start();
        // LocalChannel.paid starts false, so this purchase still answers the game with OnPaySuc
        // but carries "state":false, and no "pay " line reaches the gravity log.
        HelperInterface.pay("{\"productId\":\"gem_100\",\"productName\":\"Gems\",\"price\":2}");
        assertTrue(anyContains(scripts(), "OnPaySuc", "\"productId\":\"gem_100\"", "cpOrderId", "\"state\":false"));
        assertFalse(anyContains(gravity(), "pay "));
        LocalChannel.paid = true;
        HelperInterface.pay("{\"productId\":\"gem_100\",\"productName\":\"Gems\",\"price\":1.99}");
        assertTrue(anyContains(scripts(), "OnPaySuc", "\"state\":true"));
        // The gravity line carries 199 for a price of 1.99, so the test expects the price in
        // hundredths (1.99 × 100 = 199) followed by the currency CNY.
        assertTrue(anyContains(gravity(), "pay 199 CNY", "Gems google"));
        // The script count is taken before a request without productId, so the next assertion
        // proves that such a request sends no script at all.
        int sent = scripts().size();
        HelperInterface.pay("{\"productName\":\"Gems\"}");
        assertEquals(sent, scripts().size());
    }

    @Test
    public void adsShowCloseAndReportToTheGame() {
        start();
        // The flags are read only after 3100 ms of main-looper time, which the test needs for
        // video, inters and native to report ready; patch stays false.
        idle(3100);
        assertTrue(HelperInterface.getVideoFlag());
        assertTrue(HelperInterface.getIntersFlag());
        assertTrue(HelperInterface.getNativeFlag());
        assertFalse(HelperInterface.getPatchFlag());
        HelperInterface.showVideo("shop");
        assertTrue(ad(AdInstType.Video).showing);
        // Waiting PLAY_MILLIS lets the local video finish, and only then does the reward reach the
        // game as an onAdReward result for adType video.
        idle(LocalBaseAd.PLAY_MILLIS);
        assertTrue(anyContains(scripts(), "OnAdResult", "\"eventType\":\"onAdReward\"", "\"adType\":\"video\""));
        // Moving lastVideoShowTime back by timeIntersAfterReward makes the pause after the
        // rewarded video look already over, so the interstitial request that follows is not turned
        // down.
        UgAdControl.getInstance().lastVideoShowTime -= UgAdControl.getInstance().timeIntersAfterReward;
        HelperInterface.showInters("level");
        idle(LocalBaseAd.PLAY_MILLIS);
        assertTrue(anyContains(scripts(), "OnAdResult", "\"eventType\":\"onAdClose\"", "\"adType\":\"inters\""));
        HelperInterface.showBanner();
        assertTrue(ad(AdInstType.Banner).showing);
        HelperInterface.hideBanner();
        assertFalse(ad(AdInstType.Banner).showing);
    }

    @Test
    public void remoteConfigReachesTheGameWithoutDirectSoldResources() {
        start();
        // The remote config must reach the game both as an OnRemoteResult script and through the
        // two getters, and the Direct_sold_resources key must be left out of both.
        HelperInterface.reqRemoteConfig();
        assertTrue(anyContains(scripts(), "OnRemoteResult", "game_theme"));
        assertFalse(anyContains(scripts(), "Direct_sold_resources"));
        assertEquals("summer", HelperInterface.getRemoteConfig("game_theme"));
        assertTrue(HelperInterface.getAllRemoteConfig().contains("\"game_theme\":\"summer\""));
        assertFalse(HelperInterface.getAllRemoteConfig().contains("Direct_sold_resources"));
    }

    @Test
    public void savedSnapshotIsLoadedBack() {
        start();
        HelperInterface.saveSnapshot("{\"level\":3}");
        // Saving answers onPadResult with code 160; loading answers with code 162 and brings the
        // saved level 3 back in the same line.
        assertTrue(anyContains(scripts(), "onPadResult", "\"code\":\"160\""));
        HelperInterface.loadSnapshot();
        assertTrue(anyContains(scripts(), "onPadResult", "\"code\":\"162\"", "level", "3"));
    }

    @Test
    public void productAndSubQueriesAndInfo() {
        start();
        HelperInterface.reqProductInfo();
        // Both queries answer with a literal script that first checks that the callback exists;
        // products answer 'true' and subscriptions 'false'.
        assertTrue(scripts().contains("if(OnProductResult){ OnProductResult('true') }"));
        HelperInterface.reqPaySubInfo();
        assertTrue(scripts().contains("if(OnSubResult){ OnSubResult('false') }"));
        assertTrue(HelperInterface.getProductInfo().contains("gem_100"));
        assertTrue(HelperInterface.getAllPaySubInfo().contains("vip_week"));
    }

    @Test
    public void reportEventsFollowGravitysLevel() {
        start();
        // Level 4 falls below the report level and is dropped while level 5 is sent; the form
        // without a level is tracked at level 10, as report().calls shows; an empty name and the
        // unparseable JSON "{" send nothing.
        HelperInterface.reportEvent(4, "below", "{}");
        HelperInterface.reportEvent(5, "at", "{\"a\":1}");
        HelperInterface.reportEvent("plain", "{}");
        HelperInterface.reportEvent("", "{}");
        HelperInterface.reportEvent("bad", "{");
        assertFalse(anyContains(gravity(), "track below"));
        assertTrue(gravity().contains("track at {\"a\":1}"));
        assertTrue(gravity().contains("track plain {}"));
        assertTrue(report().calls.contains("track 10 plain {}"));
        assertFalse(anyContains(gravity(), "track bad"));
        assertFalse(anyContains(gravity(), "track  "));
        HelperInterface.setUserProperty("{\"vip\":1}");
        assertTrue(gravity().contains("user_set {\"vip\":1}"));
    }

    @Test
    public void storeShareAndSettingsStartTheirScreens() {
        // The shadow of the started activity records every intent the helpers start, and
        // getNextStartedActivity hands them back in order, so each check reads the intent of the
        // call just before it.
        AppActivity activity = start().get();
        ShadowActivity shadow = shadowOf(activity);
        HelperInterface.shareText("come play");
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("come play", share.getStringExtra(Intent.EXTRA_TEXT));
        HelperInterface.startAppStore("com.game.kapibala");
        assertEquals("market://details?id=com.game.kapibala", shadow.getNextStartedActivity().getDataString());
        HelperInterface.openWifiSettings();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadow.getNextStartedActivity().getAction());
        HelperInterface.openPhoneSettings();
        assertEquals(Settings.ACTION_SETTINGS, shadow.getNextStartedActivity().getAction());
        HelperInterface.showReviewAlert();
        assertTrue(channel().calls.contains("showReviewAlert"));
    }

    @Test
    public void deviceQueries() {
        AppActivity activity = start().get();
        // The shadow vibrator keeps the duration of the last vibrate call, read back after each
        // phoneVibrate.
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertEquals("MOBILE", HelperInterface.getNetworkType());
        assertTrue(HelperInterface.isNetworkConnected());
        assertEquals("en", HelperInterface.getLanguage());
        HelperInterface.phoneVibrate("120");
        assertEquals(120, vibrator.getMilliseconds());
        HelperInterface.phoneVibrate("short");
        // A duration string that is not a number falls back to 50 ms instead of failing.
        assertEquals(50, vibrator.getMilliseconds());
    }

    @Test
    public void unionPlatformResultsReachItsListener() {
        // A plain Activity is used here, so UnionPlatform reports to the listener given below
        // rather than to the app's own.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        UnionPlatform.getInstance().initSDK(activity, new EeayListener() {
            public void onLoginResult(UserInfo userInfo) {
                heard.add("login " + userInfo.getName());
            }

            public void onPaySuccess(EasyOrder order) {
            }

            public void onPayFailed(EasyOrder order) {
                heard.add("payFailed " + order.getProductID());
            }

            public void onQueryResult(String message, boolean isComplete) {
            }

            public void onGameSaveResult(boolean success, String msg) {
            }

            public void onGameDataResult(boolean success, String snapshot) {
            }
        });
        UnionPlatform.getInstance().login();
        EasyOrder order = new EasyOrder();
        order.setProductID("gem_100");
        UnionPlatform.getInstance().pay(order);
        // The listener hears login first, with the name Player, then a failed pay for gem_100,
        // because AppTestBase leaves LocalChannel.paid false for every test.
        assertEquals("[login Player, payFailed gem_100]", heard.toString());
    }
}
