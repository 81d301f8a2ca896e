/*
 * Plugin contract to request remote config through a listener and to read values by key.
 */
package com.ey.sdk.base.plugin.itf;

import com.ey.sdk.base.listener.IRemoteListener;

public interface IRemote extends IPlugin {

    public String getCloudConfig(String key);

    public void reqCloudConfig(IRemoteListener listener);
}
