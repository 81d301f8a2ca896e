/*
 * Carries ptInfo from showPatchAd and passes it as the scene argument when showing the Patch ad.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class ShowPatchAdRunnable implements Runnable {
    final String ptInfo;

    ShowPatchAdRunnable(String ptInfo) {
        this.ptInfo = ptInfo;
    }

    @Override
    public void run() {
        EasyAdPlaform.getInstance().show(AdType.Patch, ptInfo);
    }
}
