package com.lt.sdk.base.model;

/**
 * One ad event of the lt layer. type is null for ad types the lt layer has no name for.
 */
public class AdParams {
    public AdType type;
    public AdInstType instType;
    /**
     * Empty rather than null when no plugin config is set.
     */
    public String adPlugName = "";
    public String adId = "";
    public double ecpm;
    /**
     * Set only on close, from any reward seen since the previous close.
     */
    public boolean reward;
    /**
     * True only when an interstitial closes after a reward.
     */
    public boolean intersAsVideo;
    public boolean videoAsInters;

    public AdType getType() {
        return type;
    }

    public AdInstType getInstType() {
        return instType;
    }

    public String getAdPlugName() {
        return adPlugName;
    }

    public String getAdId() {
        return adId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isReward() {
        return reward;
    }

    public boolean isIntersAsVideo() {
        return intersAsVideo;
    }

    public boolean isVideoAsInters() {
        return videoAsInters;
    }
}
