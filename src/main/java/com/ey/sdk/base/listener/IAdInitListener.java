/*
 * Carries only a success flag from the ad plugin's initialisation, with no error message.
 */
package com.ey.sdk.base.listener;

/**
 * 广告插件初始化结果
 */
public interface IAdInitListener {

    void onResult(boolean isSuccess);
}
