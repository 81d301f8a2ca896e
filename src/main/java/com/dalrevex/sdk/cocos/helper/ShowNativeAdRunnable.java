/*
 * Carries the scene name from showNativeAd and shows a native ad with it once run on the UI
 * thread.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class ShowNativeAdRunnable implements Runnable {
    final String sceneName;

    ShowNativeAdRunnable(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public void run() {
        EasyAdPlaform.getInstance().show(AdType.Native, sceneName);
    }
}
