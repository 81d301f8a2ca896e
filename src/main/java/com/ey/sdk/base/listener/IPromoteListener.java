/*
 * Show, click and close events of promotion ads, each with the ad type.
 */
package com.ey.sdk.base.listener;

/**
 * 置换广告回调, pkg 为推广的应用包名
 */
public interface IPromoteListener {

    void onAdClick(String adType, String pkg);

    void onAdClose(String adType, String pkg);

    void onAdShow(String adType, String pkg);
}
