/*
 * Ad-network plugin contract: accepts an init listener and supplies an IBaseAd for each
 * AdInstType.
 */
package com.ey.sdk.base.plugin.itf;

import com.ey.sdk.base.listener.IAdInitListener;
import com.ey.sdk.base.model.AdInstType;

public interface IAd extends IPlugin {

    public void setInitListener(IAdInitListener listener);

    public IBaseAd getAdPlugin(AdInstType type);

}
