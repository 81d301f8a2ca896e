/*
 * Runs on the UI thread, posted by hidePatchAd, and hides the Patch ad.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class HidePatchAdRunnable implements Runnable {
    @Override
    public void run() {
        EasyAdPlaform.getInstance().hide(AdType.Patch);
    }
}
