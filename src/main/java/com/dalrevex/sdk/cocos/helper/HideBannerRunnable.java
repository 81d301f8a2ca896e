/*
 * Runs on the UI thread, posted by hideBanner: it marks the banner hidden, then hides the Banner
 * ad.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class HideBannerRunnable implements Runnable {
    @Override
    public void run() {
        HelperInterface.setBannerHide(true);
        EasyAdPlaform.getInstance().hide(AdType.Banner);
    }
}
