package com.ey.sdk.base.listener;

import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;

/**
 * 游戏处理登录、支付和存档回调的监听
 */
public interface EeayListener {

    /**
     * 登录回调,参考返回userinfo
     */
    public void onLoginResult(UserInfo userInfo);

    /**
     * 支付成功回调
     *
     * @param order 订单信息
     */
    void onPaySuccess(EasyOrder order);

    /**
     * 支付失败回调
     *
     * @param order 订单信息
     */
    void onPayFailed(EasyOrder order);

    /**
     * 查询结果回调
     */
    void onQueryResult(String message, boolean isComplete);

    /**
     * 游戏存档回调
     */
    void onGameSaveResult(boolean success, String msg);

    /**
     * 读取游戏档回调
     */
    void onGameDataResult(boolean success, String snapshot);
}
