/*
 * Posted to the UI thread by showReviewAlert to open the review prompt.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.pub.EasyPlatform;

class ShowReviewAlertRunnable implements Runnable {
    @Override
    public void run() {
        EasyPlatform.getInstance().showReviewAlert();
    }
}
