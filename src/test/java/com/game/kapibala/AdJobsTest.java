/*
 * Exercises the ad layer through EasyAdPlaform and AdManager on an app that has been started. The
 * tests cover readiness per ad type after the network init, which instance a show picks, retrying
 * a failed load, an interstitial serving a video request, interstitial frequency rules, banner
 * refresh, gating sdk_ad reports by level and falling back to the promote ad. The local plugins
 * record their calls and showing and ready flags, and time moves only when idle advances the main
 * looper.
 */
package com.game.kapibala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ey.sdk.base.ad.AdInstance;
import com.ey.sdk.base.ad.AdManager;
import com.ey.sdk.base.ad.PromoteManager;
import com.ey.sdk.base.common.utils.StoreUtils;
import com.ey.sdk.base.control.UgAdControl;
import com.ey.sdk.base.model.AdInstType;
import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.plugin.LocalBaseAd;
import stub.plugin.LocalPromote;

public class AdJobsTest extends AppTestBase {

    private static LocalBaseAd ad(AdInstType type) {
        return (LocalBaseAd) ads().getAdPlugin(type);
    }

    private static EasyAdPlaform ads2() {
        return EasyAdPlaform.getInstance();
    }

    @Test
    public void adsLoadAfterTheNetworkInitAndAreReadyPerType() {
        // Only create() has run, so AdManager is not initialized yet and no type is ready; start,
        // resume and idle(0) then let the init and the first loads run.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).create();
        assertFalse(AdManager.getInstance().initialized);
        assertFalse(ads2().isReady(AdType.Video));
        controller.start().resume();
        idle(0);
        for (AdType type : new AdType[]{AdType.Splash, AdType.Banner, AdType.Inters, AdType.Video, AdType.Native, AdType.Template}) {
            assertTrue(type.name(), ads2().isReady(type));
        }
        assertFalse(ads2().isReady(AdType.Patch));
        assertTrue(ad(AdInstType.IntersVideo).calls.contains("load new_inters_video_1"));
        // Each native instance gets a ready plugin that returns a real View from getContainer, and
        // native must still count as ready with such a plugin.
        for (AdInstance ad : AdManager.getInstance().getAdsByType().get(AdType.Native)) {
            ad.plugin = new LocalBaseAd(AdInstType.Native) {
                {
                    ready = true;
                }

                @Override
                public View getContainer() {
                    return new View(RuntimeEnvironment.getApplication());
                }
            };
        }
        assertTrue("a loaded native ad that holds its view", ads2().isReady(AdType.Native));
    }

    @Test
    public void showPicksTheHighestBidAndHideClosesTheBanner() {
        start();
        // Of the ready interstitial instances, the show goes to IntersVideo and not NativeInters,
        // as the test name puts it, the highest bid.
        ads2().show(AdType.Inters, "menu");
        assertTrue(ad(AdInstType.IntersVideo).showing);
        assertFalse(ad(AdInstType.NativeInters).showing);
        ads2().show(AdType.Banner, "");
        assertTrue(ad(AdInstType.Banner).showing);
        // While the banner is showing, isBannerEnabled is false; hide turns it back on, and 1500
        // ms later the closed banner has still not been loaded again.
        assertFalse(AdManager.getInstance().isBannerEnabled());
        ads2().hide(AdType.Banner);
        assertFalse(ad(AdInstType.Banner).showing);
        assertTrue(AdManager.getInstance().isBannerEnabled());
        idle(1500);
        assertFalse("a closed banner is not reloaded", ad(AdInstType.Banner).isReady());
    }

    @Test
    public void failedLoadIsRetriedWithBackoffOnTheNextId() {
        start();
        LocalBaseAd video = ad(AdInstType.Video);
        // The first load uses the id video_fail; at 2800 ms the video is still not ready and by
        // 3100 ms it has loaded video_2, so the retry falls between those two times.
        assertTrue(video.calls.contains("load video_fail"));
        idle(2800);
        assertFalse(video.isReady());
        idle(300);
        assertTrue(video.calls.contains("load video_2"));
        assertTrue(video.isReady());
    }

    @Test
    public void videoRequestServedByAnIntersCarriesTheReward() {
        start();
        // A video request served by the IntersVideo instance still gives the game an onAdReward
        // for video and sets lastVideoShowTime.
        ads2().show(AdType.Video, "shop");
        assertTrue(ad(AdInstType.IntersVideo).showing);
        idle(LocalBaseAd.PLAY_MILLIS);
        assertTrue(anyContains(scripts(), "OnAdResult", "onAdReward", "video"));
        assertTrue(UgAdControl.getInstance().lastVideoShowTime > 0);
    }

    @Test
    public void intersSkipsTheFirstCountedRequestsThenWaitsForTheInterval() {
        start();
        UgAdControl control = UgAdControl.getInstance();
        // With numIntersShowNewUser at 1, the first request is only counted (numInters 1, nothing
        // shown), the second shows; the third, after the play and 1500 ms more, is turned down by
        // the interval, and moving lastIntersShowTime back 30000 ms lets the fourth show.
        control.numIntersShowNewUser = 1;
        ads2().show(AdType.Inters, "");
        assertEquals(0, intersShown());
        assertEquals(1, control.numInters);
        ads2().show(AdType.Inters, "");
        assertEquals(1, intersShown());
        idle(LocalBaseAd.PLAY_MILLIS + 1500);
        ads2().show(AdType.Inters, "");
        assertEquals(1, intersShown());
        control.lastIntersShowTime -= 30000;
        ads2().show(AdType.Inters, "");
        assertEquals(2, intersShown());
    }

    /**
     * Reads the stored inters_count counter, which counts interstitials actually shown.
     */
    private static int intersShown() {
        return StoreUtils.getInt(RuntimeEnvironment.getApplication(), "inters_count", 0);
    }

    @Test
    public void shownBannerIsRefreshedByTheNativeBannerTimer() {
        start();
        // After 10 s exactly one banner refresh is logged and the NativeBanner replaces the
        // Banner; once hidden, 40 s more add no refresh.
        ads2().show(AdType.Banner, "");
        idle(10000);
        assertEquals(1, logs("EasySDK").stream().filter(l -> l.startsWith("refresh banner")).count());
        assertFalse(ad(AdInstType.Banner).showing);
        assertTrue(ad(AdInstType.NativeBanner).showing);
        ads2().hide(AdType.Banner);
        idle(40000);
        assertEquals(1, logs("EasySDK").stream().filter(l -> l.startsWith("refresh banner")).count());
    }

    @Test
    public void sdkAdEventsFollowTheReportLevel() throws Exception {
        start();
        // The failed video_fail load was reported at start as an sdk_ad event; raising
        // event_report_level to 20 through the remote config stops such reports.
        assertTrue(anyContains(report().calls, "sdk_ad", "load_failed", "video_fail"));
        UgAdControl.getInstance().initRometeConfig(new JSONObject("{\"event_report_level\":20}"));
        report().calls.clear();
        ads2().show(AdType.Video, "");
        idle(LocalBaseAd.PLAY_MILLIS);
        assertFalse(anyContains(report().calls, "sdk_ad"));
    }

    @Test
    public void promoteAdShowsWhenNoAdIsReady() {
        start();
        // With all three interstitial instances not ready, the show falls back to the promote ad,
        // which plays and is logged to gravity as an interstitial show.
        for (AdInstType type : new AdInstType[]{AdInstType.IntersVideo, AdInstType.NativeInters, AdInstType.TemplateInters}) {
            ad(type).ready = false;
        }
        ads2().show(AdType.Inters, "");
        LocalPromote promote = (LocalPromote) PromoteManager.getInstance().promote;
        assertTrue(promote.isPlaying("inters"));
        assertTrue(anyContains(gravity(), "adShow interstitial"));
        idle(0);
        // A second request after idle(0) leaves the promote ad no longer playing, and the game
        // gets onAdClose for inters.
        ads2().show(AdType.Inters, "");
        assertFalse(promote.isPlaying("inters"));
        assertTrue(anyContains(scripts(), "onAdClose", "inters"));
        // A click on the promote ad is reported as a direct_sold click that names the promoted
        // package.
        PromoteManager.getInstance().promoteListener.onAdClick("inters", "com.game.promoted");
        assertTrue(anyContains(report().calls, "direct_sold", "click", "com.game.promoted"));
    }
}
