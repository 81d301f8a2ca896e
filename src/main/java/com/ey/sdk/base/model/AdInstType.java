/*
 * Lists the kinds of ad instance, each bound to the string key that getAdInstType returns, e.g.
 * IntersVideo gives "intersVideo".
 */
package com.ey.sdk.base.model;

public enum AdInstType {
    Splash("splash"),
    Banner("banner"),
    NativeBanner("nativeBanner"),
    IntersVideo("intersVideo"),
    NativeInters("nativeInters"),
    TemplateInters("templateInters"),

    Video("video"),
    Native("native"),
    Template("template");

    private String instAdType;

    AdInstType(String type) {
        this.instAdType = type;
    }

    /**
     * Builds a new array on each call, holding all nine constants in declaration order.
     */
    public static AdInstType[] getAllTypes() {
        return new AdInstType[]{Splash, Banner, NativeBanner, IntersVideo, NativeInters, TemplateInters, Video, Native, Template};
    }

    public String getAdInstType() {
        return instAdType;
    }
}
