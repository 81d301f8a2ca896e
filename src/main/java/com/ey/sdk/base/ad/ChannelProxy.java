/*
 * Holds at most one channel plugin and forwards SDK calls to it. Each call does nothing, or
 * returns an empty string, when no plugin is set. Results come back through one listener built in
 * the constructor, which logs each one and hands it to EasyPlatform's listener. Until initPlugin
 * succeeds, or after a failed init, pay reports a failure and login reports an empty user rather
 * than staying silent.
 */
package com.ey.sdk.base.ad;

import android.content.Context;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.listener.IChannelListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;
import com.ey.sdk.base.plugin.itf.IChannel;
import com.ey.sdk.base.pub.EasyPlatform;

public class ChannelProxy {

    /**
     * Created lazily by getInstance on first use.
     */
    public static ChannelProxy instance;

    /**
     * Null until initPlugin succeeds, and set back to null if init throws.
     */
    public IChannel channel;
    /**
     * Built in the constructor, so it exists before any plugin is attached.
     */
    public IChannelListener channelListener;

    public ChannelProxy() {
        initListener();
    }

    public static ChannelProxy getInstance() {
        if (instance == null)
            instance = new ChannelProxy();
        return instance;
    }

    public final void initListener() {
        // Each callback logs its result and relays it to EasyPlatform's listener; the plugin
        // reports through this object, not straight to the platform.
        channelListener = new IChannelListener() {
            @Override
            public void onPaySuccess(EasyOrder order) {
                Log.e("pay ================================== success pid = " + order.getProductID());
                EasyPlatform.getInstance().getListener().onPaySuccess(order);
            }

            @Override
            public void onPayFailed(EasyOrder order, String msg) {
                Log.e("pay ================================== failure msg = " + msg);
                EasyPlatform.getInstance().getListener().onPayFailed(order);
            }

            @Override
            public void onQueryResult(String pid, boolean state) {
                Log.e("pay query ================================== type = " + pid + " flag=" + state);
                EasyPlatform.getInstance().getListener().onQueryResult(pid, state);
            }

            @Override
            public void onLoginResult(UserInfo userInfo) {
                Log.d("login =========================== flag:" + userInfo);
                EasyPlatform.getInstance().getListener().onLoginResult(userInfo);
            }

            @Override
            public void onGameDataResult(boolean state, String msg) {
                Log.e("GameData ================================== save state:" + state + " msg:" + msg);
                EasyPlatform.getInstance().getListener().onGameSaveResult(state, msg);
            }

            @Override
            public void onGameSaveResult(boolean state, String data) {
                Log.e("GameData ================================== success data:" + data);
                EasyPlatform.getInstance().getListener().onGameDataResult(state, data);
            }
        };
    }

    public void initPlugin(Context context, PluginInfo pluginInfo) {
        // Plugins that are not IChannel are ignored, and any channel set earlier stays in place.
        if (!(pluginInfo.getPlugin() instanceof IChannel)) {
            Log.w("plugin is not implement IPay");
            return;
        }
        try {
            // Assigned before init, so the catch below can clear it if init or listener setup
            // throws.
            channel = (IChannel) pluginInfo.getPlugin();
            channel.init(context, pluginInfo.getParams());
            channel.setChannelListener(channelListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Pay initPlugin error:" + e.getMessage());
            // Clearing the field sends later calls down the no-plugin path.
            channel = null;
        }
    }

    public void pay(EasyOrder order) {
        // With no plugin, the order is marked failed and reported through the same listener a
        // plugin failure uses, with the message "pay plugin is null".
        if (channel == null) {
            if (channelListener != null) {
                order.setState(false);
                channelListener.onPayFailed(order, "pay plugin is null");
            }
            return;
        }
        Log.i("pay ================================== pid = " + order.getProductID());
        channel.pay(order);
    }

    public void queryProducts() {
        if (channel == null) {
            return;
        }
        channel.queryProducts();
    }

    /**
     * Returns "" rather than null when no plugin is set.
     */
    public String getProductInfo() {
        if (channel == null) {
            return "";
        }
        return channel.getProductInfo();
    }

    public void login() {
        if (channel == null) {
            // A blank UserInfo is reported so the caller still gets a login result.
            if (channelListener != null)
                channelListener.onLoginResult(new UserInfo());
            return;
        }
        channel.login();
    }

    public void saveSnapshot(String data) {
        if (channel == null) {
            return;
        }
        channel.saveSnapshot(data);
    }

    public void loadSnapshot() {
        if (channel == null) {
            return;
        }
        channel.loadSnapshot();
    }

    public void showSnapshot() {
        if (channel == null) {
            return;
        }
        channel.showSnapshot();
    }

    public void shareText(String data) {
        if (channel == null) {
            return;
        }
        channel.shareText(data);
    }

    public void startAppStore(String appID) {
        if (channel == null) {
            return;
        }
        channel.startAppStore(appID);
    }

    public void showReviewAlert() {
        if (channel == null) {
            return;
        }
        channel.showReviewAlert();
    }

    public void querySubStatus() {
        if (channel == null) {
            return;
        }
        channel.querySubStatus();
    }

    public void skipSub() {
        if (channel == null) {
            return;
        }
        channel.skipSub();
    }

    /**
     * Maps to the plugin's getAllSubInfo; returns an empty string when no plugin is set.
     */
    public String getSubInfo() {
        if (channel == null) {
            return "";
        }
        return channel.getAllSubInfo();
    }
}
