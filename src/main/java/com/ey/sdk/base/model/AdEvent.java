package com.ey.sdk.base.model;

/**
 * One ad event as the ad plugin describes it; AdInstance fills in the type, action and scene
 * before reporting it.
 */
public class AdEvent {
    public String pageJson;
    public String adAction;
    public String plugName;
    public String adType;
    public String instType;
    /**
     * A raw double; no currency or unit is attached here.
     */
    public double revenue;
    public String adChannel;
    public String adIdea;
    public String adChannelIdeaPos;
    public boolean isReward;
    public String message;
    public String displayName;
}
