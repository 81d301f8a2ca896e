/*
 * Posted to the UI thread by showBanner: it marks the banner visible, then shows it with an empty
 * scene name.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class ShowBannerRunnable implements Runnable {

    @Override
    public void run() {
        HelperInterface.setBannerHide(false);
        EasyAdPlaform.getInstance().show(AdType.Banner, "");
    }
}
