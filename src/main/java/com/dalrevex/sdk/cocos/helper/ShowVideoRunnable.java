/*
 * Carries the scene name from showVideo and shows a video ad on the UI thread; the outcome returns
 * through the ad listener.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class ShowVideoRunnable implements Runnable {
    final String sceneName;

    ShowVideoRunnable(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public void run() {
        EasyAdPlaform.getInstance().show(AdType.Video, sceneName);
    }
}
