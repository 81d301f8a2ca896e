package com.ey.sdk.base.model;

/**
 * Ad types the game asks for. Each constant carries the string key returned by getAdType.
 */
public enum AdType {
    Splash("splash"),
    Banner("banner"),
    Inters("inters"),
    Video("video"),
    Native("native"),
    Template("template"),
    Patch("patch");

    /**
     * These keys are what IAdListener passes as adType, and what SDKAdPlatform.toAdParams matches
     * on.
     */
    private String adType;

    AdType(String type) {
        this.adType = type;
    }

    public String getAdType() {
        return adType;
    }
}
