/*
 * Asks EasyPlatform for the remote config. When the response arrives, one key is removed, the rest
 * is stored through setRemoteData for getAllRemoteConfig, and it is pushed to the game under
 * OnRemoteResult.
 */
package com.dalrevex.sdk.cocos.helper;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.pub.EasyPlatform;

import org.json.JSONObject;

class ReqRemoteConfigRunnable implements Runnable {

    @Override
    public void run() {
        EasyPlatform.getInstance().reqRemoteConfig(new IRemoteListener() {
            @Override
            public void onResult(JSONObject remoteJson) {
                Log.d("CocosHelper", "reqRemoteConfig:" + remoteJson);
                // Removed before storing, so neither getAllRemoteConfig nor the callback includes
                // this key.
                if (remoteJson.has("Direct_sold_resources")) remoteJson.remove("Direct_sold_resources");
                HelperInterface.setRemoteData(remoteJson);
                HelperInterface.sendCallback(HelperInterface.CALLBACK_REMOTE, remoteJson.toString());
            }
        });
    }
}
