package com.ey.sdk.base.pub;

import com.ey.sdk.base.ad.AdManager;
import com.ey.sdk.base.listener.IAdListener;
import com.ey.sdk.base.model.AdType;

/**
 * Static entry point of the ads for the game; every call goes to AdManager.
 */
public class EasyAdPlaform {

    public static EasyAdPlaform instance;

    public static EasyAdPlaform getInstance() {
        if (instance == null) {
            instance = new EasyAdPlaform();
        }
        return instance;
    }

    /**
     * Must run before the ad plugin is initialised, so the ad instances forward their events.
     */
    public void setAdListener(IAdListener listener) {
        AdManager.getInstance().setAdListener(listener);
    }

    /**
     * The scene is passed on as given; ShowBannerRunnable passes "".
     */
    public void show(AdType adType, String scene) {
        AdManager.getInstance().showAd(adType, scene);
    }

    /**
     * Hides by type alone, so no scene is needed.
     */
    public void hide(AdType adType) {
        AdManager.getInstance().hideAd(adType);
    }

    public boolean isReady(AdType adType) {
        return AdManager.getInstance().isReady(adType);
    }
}
