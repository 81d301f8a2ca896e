/*
 * Receives ad lifecycle events keyed by the ad type string; only onAdFailed also carries a
 * message.
 */
package com.ey.sdk.base.listener;

/**
 * 游戏接收的广告回调, adType 为 AdType.getAdType()
 */
public interface IAdListener {

    void onAdShow(String adType);

    void onAdClick(String adType);

    void onAdReward(String adType);

    void onAdClose(String adType);

    void onAdReady(String adType);

    void onAdFailed(String adType, String msg);
}
