package com.ey.sdk.base.listener;

/**
 * 广告监听回调
 */
public interface ITargetListener {

    /**
     * 广告加载成功,广告可展示
     */
    void onAdReady();

    /**
     * 广告关闭
     */
    void onAdClose();

    /**
     * 广告展示成功
     */
    void onAdShow();

    /**
     * 广告点击
     */
    void onAdClick();

    /**
     * 广告加载/播放失败
     */
    void onAdFailed(String msg);

    /**
     * 广告收益产生
     */
    void onAdRevenue();

    /**
     * 广告奖励
     */
    void onAdReward();
}
