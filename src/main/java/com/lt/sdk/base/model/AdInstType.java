/*
 * Finer ad shapes of the lt layer; SDKAdPlatform.toAdParams uses six of them.
 */
package com.lt.sdk.base.model;

public enum AdInstType {
    Splash,
    Banner,
    NativeBanner,
    TemplateBanner,
    Inters,
    IntersVideo,
    NativeInters,
    TemplateInters,
    Video,
    NativeBig,
    TemplateBig
}
