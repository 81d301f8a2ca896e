package com.lt.sdk.base.listener;

import com.lt.sdk.base.model.AdParams;

/**
 * Ad events of the lt layer, as the codes that SDKAdPlatform gives them.
 */
public interface IAdListener {

    /**
     * code is one of SDKAdPlatform's CODE_ values; the same adParams object goes to every listener
     * for that event.
     */
    void onResult(int code, AdParams adParams);
}
