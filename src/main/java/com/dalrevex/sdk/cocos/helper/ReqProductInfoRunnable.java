/*
 * Posted to the UI thread by reqProductInfo to query product information.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.pub.EasyPlatform;

class ReqProductInfoRunnable implements Runnable {
    @Override
    public void run() {
        EasyPlatform.getInstance().queryProducts();
    }
}
