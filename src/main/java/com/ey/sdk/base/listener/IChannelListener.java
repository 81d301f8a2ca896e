/*
 * Callbacks from a channel plugin for payment, product query, login and game data load and save,
 * each reporting its result with an order, user or status flag.
 */
package com.ey.sdk.base.listener;

import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;

/**
 * 渠道插件回调的监听
 */
public interface IChannelListener {

    void onPaySuccess(EasyOrder order);

    void onPayFailed(EasyOrder order, String msg);

    void onQueryResult(String pid, boolean state);

    void onLoginResult(UserInfo userInfo);

    void onGameDataResult(boolean state, String msg);

    void onGameSaveResult(boolean state, String data);
}
