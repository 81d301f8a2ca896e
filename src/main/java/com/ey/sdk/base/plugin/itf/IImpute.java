/*
 * Plugin contract that receives custom events as name and value strings.
 */
package com.ey.sdk.base.plugin.itf;

public interface IImpute extends IPlugin {

    void onCustomEvent(String name, String value);
}
