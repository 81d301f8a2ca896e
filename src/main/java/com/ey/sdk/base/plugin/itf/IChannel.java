/*
 * Contract for a channel plugin covering login, payment, product and subscription queries,
 * sharing, store links, review prompts and game-save snapshots. Only getAllSubInfo and
 * getProductInfo return data; the other calls are void, and a listener is set through
 * setChannelListener.
 */
package com.ey.sdk.base.plugin.itf;

import com.ey.sdk.base.listener.IChannelListener;
import com.ey.sdk.base.model.EasyOrder;

public interface IChannel extends IPlugin {

    /**
     * 设置渠道回调的监听
     */
    public void setChannelListener(IChannelListener listener);

    /**
     * 登录接口实现
     */
    public void login();

    /**
     * 支付接口实现
     *
     * @param order 订单信息
     */
    public void pay(EasyOrder order);

    public void queryProducts();

    public void querySubStatus();

    public String getAllSubInfo();

    public String getProductInfo();

    public void skipSub();

    public void shareText(String text);

    public void startAppStore(String url);

    public void showReviewAlert();

    /**
     * 游戏存档接口实现
     */
    public void saveSnapshot(String data);

    /**
     * 读取游戏档接口实现
     */
    public void loadSnapshot();

    public void showSnapshot();

}
