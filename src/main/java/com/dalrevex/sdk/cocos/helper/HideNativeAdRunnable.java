/*
 * Runs on the UI thread, posted by hideNativeAd, and hides the Native ad.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class HideNativeAdRunnable implements Runnable {
    @Override
    public void run() {
        EasyAdPlaform.getInstance().hide(AdType.Native);
    }
}
