/*
 * Posted to the UI thread by reqPaySubInfo to query subscription status.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.pub.EasyPlatform;

class ReqPaySubInfoRunnable implements Runnable {
    @Override
    public void run() {
        EasyPlatform.getInstance().querySubStatus();
    }
}
