/*
 * Carries the position string from showTemplateAd and shows a Template ad with it on the UI
 * thread.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class ShowTemplateAdRunnable implements Runnable {
    final String sceneName;

    ShowTemplateAdRunnable(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public void run() {
        EasyAdPlaform.getInstance().show(AdType.Template, sceneName);
    }
}
