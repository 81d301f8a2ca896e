/*
 * Carries the scene name from showInters and shows an interstitial with it once run on the UI
 * thread.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class ShowIntersRunnable implements Runnable {
    final String sceneName;

    ShowIntersRunnable(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public void run() {
        EasyAdPlaform.getInstance().show(AdType.Inters, sceneName);
    }
}
