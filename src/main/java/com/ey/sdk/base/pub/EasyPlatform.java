/*
 * Game-facing facade of the SDK that forwards calls to shared singletons: lifecycle callbacks to
 * PluginManager, login, payment, subscription, sharing and snapshot calls to ChannelProxy,
 * analytics to EventReporter and remote config to CloudManager. initSDK comes first: it stores the
 * Activity and the game's EeayListener in shared fields, initialises activity plugins and then
 * forwards onCreate itself. runOnUiThread relies on the stored Activity, and getListener hands
 * back the stored callback. The device and network helpers instead work on the Activity passed to
 * them.
 */
package com.ey.sdk.base.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ey.sdk.base.ad.ChannelProxy;
import com.ey.sdk.base.ad.CloudManager;
import com.ey.sdk.base.ad.EventReporter;
import com.ey.sdk.base.ad.PluginManager;
import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.ToolUtils;
import com.ey.sdk.base.listener.EeayListener;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.model.EasyOrder;

import org.json.JSONObject;

public class EasyPlatform {

    /**
     * Set by initSDK; runOnUiThread uses it, so initSDK has to run before that call.
     */
    public Activity activity;
    /**
     * The game's callback for login, payment, query and save results; set by initSDK and returned
     * by getListener.
     */
    public EeayListener listener;

    // 静态公共的getInstance方法获取instance实例
    public static EasyPlatform instance;

    /**
     * Lazily creates the one shared facade; every game call goes through this instance.
     */
    public static EasyPlatform getInstance() {
        if (instance == null) {
            instance = new EasyPlatform();
        }
        return instance;
    }

    /**
     * activity启动参数,必须调用
     *
     * @param activity 启动activity
     */
    public void initSDK(final Activity activity, final EeayListener eeayListener) {
        this.activity = activity;
        this.listener = eeayListener;

        // Runs before the onCreate forward below; swapping the two would dispatch onCreate before
        // activity plugins are initialised.
        PluginManager.getInstance().initActivityPlugins(activity);

        // initSDK forwards onCreate on its own, so a game that also calls onCreate for this
        // Activity sends it to PluginManager twice.
        this.onCreate(activity);
    }

    /**
     * activity onCreate回调
     */
    public void onCreate(Activity activity) {
        Log.d("activity onCreate");
        PluginManager.getInstance().onCreate(activity);
    }

    /**
     * activity onResume回调
     */
    public void onResume() {
        Log.d("activity onResume");
        PluginManager.getInstance().onResume();
    }

    /**
     * activity onStart回调
     */
    public void onStart() {
        Log.d("activity onStart");
        PluginManager.getInstance().onStart();
    }

    /**
     * activity onPause回调
     */
    public void onPause() {
        Log.d("activity onPause");
        PluginManager.getInstance().onPause();
    }

    /**
     * activity onRestart回调
     */
    public void onRestart() {
        Log.d("activity onRestart");
        PluginManager.getInstance().onRestart();
    }

    /**
     * activity onStop回调
     */
    public void onStop() {
        Log.d("activity onStop");
        PluginManager.getInstance().onStop();
    }

    /**
     * activity onDestroy回调
     */
    public void onDestroy() {
        Log.d("activity onDestroy");
        PluginManager.getInstance().onDestroy();
    }

    /**
     * activity onActivityResult回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("activity onActivityResult");
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 主线程跑任务
     */
    public void runOnUiThread(Runnable runnable) {
        // Uses the Activity stored by initSDK, not one passed in; Activity.runOnUiThread runs the
        // task at once when already on the main thread and posts it otherwise.
        activity.runOnUiThread(runnable);
    }

    /**
     * activity 获取内存信息和系统版本
     */
    public String getDeviceInfo(Activity activity) {
        // Uses the Activity argument rather than the stored field, so this method does not read
        // state set by initSDK.
        String availableMemory = ToolUtils.getAvailRuntimeMemory(activity);
        String systemMemory = ToolUtils.getSystemRuntimeMemory();
        String versionInfo = Build.VERSION.RELEASE;
        // Returns null unless both memory strings are non-null and non-empty; available memory is
        // checked first, so when both are missing only its error is logged.
        if (availableMemory != null && !availableMemory.equals("")) {
            if (systemMemory != null && !systemMemory.equals("")) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("availRuntimeMemory", availableMemory);
                    jsonObject.put("systemRuntimeMemory", systemMemory);
                    jsonObject.put("androidVersion", versionInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On success the JSON holds availRuntimeMemory, systemRuntimeMemory and
                // androidVersion; a put exception is only printed, and whatever was filled in is
                // still returned.
                return jsonObject.toString();
            } else {
                Log.e("getDeviceInfo fail.systemRuntimeMemory is null.");
                return null;
            }
        } else {
            Log.e("getDeviceInfo fail.availRuntimeMemory is null.");
            return null;
        }
    }

    /**
     * 获取网络类型
     */
    public String getNetWorkType(Activity activity) {
        return ToolUtils.getNetWorkTypeName(activity);
    }

    /**
     * 游戏登录
     */
    public void login() {
        Log.d("login ==========================");
        ChannelProxy.getInstance().login();
    }

    public void queryProducts() {
        Log.d("pay ========================== queryProducts");
        ChannelProxy.getInstance().queryProducts();
    }

    public void querySubStatus() {
        Log.d("pay ========================== querySubStatus");
        ChannelProxy.getInstance().querySubStatus();
    }

    /**
     * 游戏支付
     */
    public void pay(EasyOrder order) {
        Log.d("pay ========================== order:" + order);
        ChannelProxy.getInstance().pay(order);
    }

    public String getAllSubInfo() {
        Log.d("pay ========================== getAllSubInfo");
        // The facade name getAllSubInfo maps onto ChannelProxy.getSubInfo; the string comes
        // straight back from the channel.
        return ChannelProxy.getInstance().getSubInfo();
    }

    public String getProductInfo() {
        Log.d("pay ========================== getProductInfo");
        return ChannelProxy.getInstance().getProductInfo();
    }

    public void skipSub() {
        ChannelProxy.getInstance().skipSub();
    }

    public void shareText(String shareText) {
        ChannelProxy.getInstance().shareText(shareText);
    }

    public void startAppStore(String url) {
        ChannelProxy.getInstance().startAppStore(url);
    }

    public void showReviewAlert() {
        ChannelProxy.getInstance().showReviewAlert();
    }

    /**
     * 游戏存档
     */
    public void saveSnapshot(String data) {
        ChannelProxy.getInstance().saveSnapshot(data);
    }

    /**
     * 读取游戏档
     */
    public void loadSnapshot() {
        ChannelProxy.getInstance().loadSnapshot();
    }

    public void showSnapshot() {
        ChannelProxy.getInstance().showSnapshot();
    }

    public EeayListener getListener() {
        return listener;
    }

    /**
     * Goes straight to EventReporter.track with no UgAdControl level check, unlike
     * EventReporter.reportEvent, so every registered reporter receives the event.
     */
    public void track(int place, String eventName, JSONObject properties) {
        EventReporter.getInstance().track(place, eventName, properties);
    }

    /**
     * Like the other analytics calls here, this reaches every registered reporter, and a failure
     * in one does not stop the others.
     */
    public void trackUserSet(String account) {
        EventReporter.getInstance().trackUserSet(account);
    }

    public void trackUserAdd(String property, int value) {
        EventReporter.getInstance().trackUserAdd(property, value);
    }

    public void setSuperProperties(JSONObject object) {
        EventReporter.getInstance().setSuperProperties(object);
    }

    /**
     * The listener is passed through unchanged to CloudManager.requestConfig.
     */
    public void reqRemoteConfig(IRemoteListener listener) {
        CloudManager.getInstance().requestConfig(listener);
    }

    /**
     * Returns whatever CloudManager.getCloudConfig gives for the key; this facade adds no default
     * or caching.
     */
    public String getRemoteConfig(String key) {
        return CloudManager.getInstance().getCloudConfig(key);
    }
}
