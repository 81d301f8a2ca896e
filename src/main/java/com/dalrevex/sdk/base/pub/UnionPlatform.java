/*
 * A singleton facade that the host activity calls into. initSDK stores the activity and listener,
 * copies them into EasyPlatform, initializes activity plugins and then forwards onCreate.
 * Lifecycle callbacks are logged and passed to PluginManager. Login, snapshot, purchase, store,
 * review and sharing calls go to ChannelProxy, tracking calls go to EventReporter, and remote
 * config calls go to CloudManager. runOnUiThread uses the stored activity, so initSDK has to run
 * before it.
 */
package com.dalrevex.sdk.base.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.ToolUtils;
import com.ey.sdk.base.ad.ChannelProxy;
import com.ey.sdk.base.ad.PluginManager;
import com.ey.sdk.base.ad.CloudManager;
import com.ey.sdk.base.ad.EventReporter;
import com.ey.sdk.base.listener.EeayListener;
import com.ey.sdk.base.listener.IRemoteListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.pub.EasyPlatform;

import org.json.JSONObject;

public class UnionPlatform {

    /**
     * Created lazily by getInstance. Because it is public and not final, other code can also
     * overwrite it.
     */
    public static UnionPlatform instance;
    public Activity activity;
    public EeayListener listener;

    /**
     * The null check is not synchronized, so two threads calling this for the first time at once
     * could each build an instance.
     */
    public static UnionPlatform getInstance() {
        if (instance == null)
            instance = new UnionPlatform();
        return instance;
    }

    public EeayListener getListener() {
        return listener;
    }

    /**
     * The order is fixed: the fields and EasyPlatform are set first, then activity plugins are
     * initialized, then onCreate is forwarded with the same activity.
     */
    public void initSDK(Activity activity, EeayListener listener) {
        this.activity = activity;
        this.listener = listener;
        // EasyPlatform holds the same activity and listener, which ChannelProxy and AdManager read.
        EasyPlatform.getInstance().activity = activity;
        EasyPlatform.getInstance().listener = listener;
        PluginManager.getInstance().initActivityPlugins(activity);
        // Because initSDK already forwards onCreate, a host that also calls onCreate after initSDK
        // makes PluginManager receive it twice.
        onCreate(activity);
    }

    /**
     * onActivityResult side of our activity (我们的Activity的OnActivityResult相应方法）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs and forwards. Any handling of the request and result codes happens inside
        // PluginManager.
        Log.d("activity onActivityResult");
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * call the onCreate function（我们的Activity的OnCreate相应方法）
     */
    public void onCreate(Activity activity) {
        Log.d("activity onCreate");
        PluginManager.getInstance().onCreate(activity);
    }

    /**
     * call the ondestroy function（我们的Activity的onDestroy相应方法）
     */
    public void onDestroy() {
        Log.d("activity onDestroy");
        PluginManager.getInstance().onDestroy();
    }

    /**
     * call the onPause function（我们的Activity的OnPause相应方法）
     */
    public void onPause() {
        Log.d("activity onPause");
        PluginManager.getInstance().onPause();
    }

    /**
     * call the onRestart function（我们的Activity的OnRestart相应方法）
     */
    public void onRestart() {
        Log.d("activity onRestart");
        PluginManager.getInstance().onRestart();
    }

    /**
     * call the onResume function（我们的Activity的OnResume相应方法）
     */
    public void onResume() {
        Log.d("activity onResume");
        PluginManager.getInstance().onResume();
    }

    /**
     * call the onStart function（我们的Activity的OnStart相应方法）
     */
    public void onStart() {
        Log.d("activity onStart");
        PluginManager.getInstance().onStart();
    }

    /**
     * call the onStop function（我们的Activity的OnStop相应方法）
     */
    public void onStop() {
        Log.d("activity onStop");
        PluginManager.getInstance().onStop();
    }


    public void runOnUiThread(Runnable runnable) {
        // If initSDK has not run yet, activity is null and this throws a NullPointerException.
        this.activity.runOnUiThread(runnable);
    }

    public void login() {
        Log.d("login ==========================");
        ChannelProxy.getInstance().login();
    }

    public void showSnapshot() {
        ChannelProxy.getInstance().showSnapshot();
    }

    public void loadSnapshot() {
        ChannelProxy.getInstance().loadSnapshot();
    }

    public void saveSnapshot(String slot) {
        ChannelProxy.getInstance().saveSnapshot(slot);
    }

    public void skipSub(){
        ChannelProxy.getInstance().skipSub();
    }

    public void pay(EasyOrder order) {
        // The order is logged through string concatenation, so its toString output appears in the
        // log before the call reaches ChannelProxy.
        Log.d("pay ========================== order:" + order);
        ChannelProxy.getInstance().pay(order);
    }

    public void startAppStore(String productId) {
        ChannelProxy.getInstance().startAppStore(productId);
    }

    public void queryProducts() {
        Log.d("pay ========================== queryProducts");
        ChannelProxy.getInstance().queryProducts();
    }

    public void querySubStatus() {
        Log.d("pay ========================== querySubStatus");
        ChannelProxy.getInstance().querySubStatus();
    }

    public String getProductInfo() {
        Log.d("pay ========================== getProductInfo");
        return ChannelProxy.getInstance().getProductInfo();
    }

    public String getAllSubInfo() {
        Log.d("pay ========================== getAllSubInfo");
        // Forwards to ChannelProxy.getSubInfo, whose name differs from this method's name.
        return ChannelProxy.getInstance().getSubInfo();
    }

    public void trackUserSet(String eventName) {
        EventReporter.getInstance().trackUserSet(eventName);
    }

    public void setSuperProperties(JSONObject properties){
        EventReporter.getInstance().setSuperProperties(properties);
    }

    public void trackUserAdd(String eventName, int value) {
        EventReporter.getInstance().trackUserAdd(eventName, value);
    }

    public void showReviewAlert() {
        ChannelProxy.getInstance().showReviewAlert();
    }

    public void shareText(String text) {
        ChannelProxy.getInstance().shareText(text);
    }

    public void track(int type, String eventName, JSONObject properties) {
        EventReporter.getInstance().track(type, eventName, properties);
    }

    public String getNetWorkType(Activity activity){
        // Uses the activity passed as the argument rather than the stored one, so it does not
        // depend on initSDK.
        return ToolUtils.getNetWorkTypeName(activity);
    }

    public String getRemoteConfig(String key){
        // Returns whatever CloudManager holds for the key. reqRemoteConfig is the call that asks
        // CloudManager to request the config through a listener.
        return CloudManager.getInstance().getCloudConfig(key);
    }

    public void reqRemoteConfig(IRemoteListener iRemoteListener){
        CloudManager.getInstance().requestConfig(iRemoteListener);
    }

    /*
     * 获取设备运行时信息的接口
     */
    public String getDeviceInfo(Activity activity){
        // The result is a JSON string with three string fields, or null if either memory value is
        // missing, so callers must check for null.
        String availRuntimeMemory = ToolUtils.getAvailRuntimeMemory(activity);
        String systemRuntimeMemory = ToolUtils.getSystemRuntimeMemory();
        // The Android version is not validated. Only the two memory values can cause a null
        // result.
        String androidVersion = Build.VERSION.RELEASE;
        // For example, if availRuntimeMemory is "", an error is logged and null is returned before
        // the system memory check or any JSON is built.
        if(availRuntimeMemory == null || availRuntimeMemory.equals(""))
        {
            Log.e("getDeviceInfo fail.availRuntimeMemory is null.");
            return null;
        }
        if(systemRuntimeMemory == null || systemRuntimeMemory.equals(""))
        {
            Log.e("getDeviceInfo fail.systemRuntimeMemory is null.");
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("availRuntimeMemory",availRuntimeMemory);
            json.put("systemRuntimeMemory",systemRuntimeMemory);
            json.put("androidVersion",androidVersion);
        }catch (Exception e){
            e.printStackTrace();
        }

        return json.toString();
    }

}
