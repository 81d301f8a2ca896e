/*
 * Runs on the UI thread, posted by hideTemplateAd, and hides the Template ad.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class HideTemplateAdRunnable implements Runnable {
    @Override
    public void run() {
        EasyAdPlaform.getInstance().hide(AdType.Template);
    }
}
