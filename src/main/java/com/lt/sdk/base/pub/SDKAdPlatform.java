/*
 * Turns ey ad events into lt ad results: the ey listener handed over when the singleton is first
 * built maps each ad type string to an AdParams through toAdParams and passes it, with a numeric
 * code, to every added lt listener. A reward is not sent on its own; onAdReward sets a flag that
 * the next close reads, so the close result carries it.
 */
package com.lt.sdk.base.pub;

import com.ey.sdk.base.ad.AdManager;
import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.pub.EasyAdPlaform;
import com.lt.sdk.base.listener.IAdListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;

import java.util.ArrayList;
import java.util.List;

/**
 * The lt layer's ads. One ey IAdListener is set on EasyAdPlaform when this is first made, before
 * the ads are created, and its events go to every listener added as the codes below.
 */
public class SDKAdPlatform {
    public static final int CODE_AD_SHOW = 1001;
    public static final int CODE_AD_CLOSE = 1002;
    public static final int CODE_AD_CLICK = 1003;
    public static final int CODE_VIDEO_CLOSE = 1004;
    public static final int CODE_AD_READY = 1007;

    public static SDKAdPlatform instance;
    public List<IAdListener> listeners = new ArrayList<>();
    /**
     * An onAdReward came since the last close.
     */
    public boolean rewarded = false;

    public static SDKAdPlatform getInstance() {
        if (instance == null) {
            instance = new SDKAdPlatform();
            // Because the listener is set inside the null check, EasyAdPlaform receives it only
            // once, when the singleton is built; later getInstance calls leave it alone.
            EasyAdPlaform.getInstance().setAdListener(instance.adListener);
        }
        return instance;
    }

    public void addAdListener(IAdListener listener) {
        listeners.add(listener);
    }

    /**
     * Field initialisers run in the constructor, so adListener already exists when getInstance
     * hands it to EasyAdPlaform.
     */
    public final com.ey.sdk.base.listener.IAdListener adListener = new com.ey.sdk.base.listener.IAdListener() {
        @Override
        public void onAdShow(String adType) {
            send(CODE_AD_SHOW, toAdParams(adType));
        }

        @Override
        public void onAdClick(String adType) {
            send(CODE_AD_CLICK, toAdParams(adType));
        }

        @Override
        public void onAdReward(String adType) {
            rewarded = true;
        }

        /**
         * A video, or an interstitial shown as video (its reward came just before), closes as
         * 1004; every other ad as 1002.
         */
        @Override
        public void onAdClose(String adType) {
            AdParams params = toAdParams(adType);
            params.reward = rewarded;
            // Example: onAdReward then onAdClose("video") gives reward true, intersAsVideo false,
            // code 1004; onAdReward then onAdClose("inters") gives reward true, intersAsVideo
            // true, code 1004; onAdClose("banner") with no reward gives reward false and code
            // 1002.
            params.intersAsVideo = rewarded && params.type == AdType.Inters;
            // Clearing here stops a reward from one close marking the next ad as rewarded.
            rewarded = false;
            send(params.type == AdType.Video || params.intersAsVideo ? CODE_VIDEO_CLOSE : CODE_AD_CLOSE, params);
        }

        @Override
        public void onAdReady(String adType) {
            send(CODE_AD_READY, toAdParams(adType));
        }

        @Override
        public void onAdFailed(String adType, String msg) {
            // Failures reach no lt listener; they only go to the debug log.
            Log.d("lt ad failed ==================== adType:" + adType + " msg:" + msg);
        }
    };

    public final void send(int code, AdParams params) {
        // Iterating a copy lets a listener add another during its callback without a
        // ConcurrentModificationException.
        for (IAdListener l : new ArrayList<>(listeners)) {
            l.onResult(code, params);
        }
    }

    /**
     * Names the ey ad type in the lt layer, with the ad plugin that serves it.
     */
    public final AdParams toAdParams(String adType) {
        AdParams params = new AdParams();
        // When pluginConfig is null, adPlugName keeps the empty default from AdParams.
        if (AdManager.getInstance().pluginConfig != null) {
            params.adPlugName = AdManager.getInstance().pluginConfig.getClassName();
        }
        // Matches the string key, not the enum name, so "video" finds Video; an unknown key leaves
        // both type and instType null.
        for (com.ey.sdk.base.model.AdType type : com.ey.sdk.base.model.AdType.values()) {
            if (!type.getAdType().equals(adType)) {
                continue;
            }
            switch (type) {
                // Splash, Native and Template get only an instType, since the lt AdType has no
                // matching value; Patch matches no case and gets neither.
                case Splash:
                    params.instType = AdInstType.Splash;
                    break;
                case Banner:
                    params.type = AdType.Banner;
                    params.instType = AdInstType.Banner;
                    break;
                case Inters:
                    params.type = AdType.Inters;
                    params.instType = AdInstType.Inters;
                    break;
                case Video:
                    params.type = AdType.Video;
                    params.instType = AdInstType.Video;
                    break;
                case Native:
                    params.instType = AdInstType.NativeBig;
                    break;
                case Template:
                    params.instType = AdInstType.TemplateBig;
                    break;
            }
        }
        return params;
    }
}
