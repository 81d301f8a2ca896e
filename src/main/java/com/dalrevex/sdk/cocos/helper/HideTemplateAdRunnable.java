package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.model.AdType;
import com.ey.sdk.base.pub.EasyAdPlaform;

class HideTemplateAdRunnable implements Runnable {

    final HelperInterface helper;

    /**
     * The helper reference is stored, but run never uses it.
     */
    HideTemplateAdRunnable(HelperInterface hi) {
        this.helper = hi;
    }

    @Override
    public void run() {
        EasyAdPlaform.getInstance().hide(AdType.Template);
    }
}
