/*
 * Static bridge between the game's script side and the platform SDK singletons. init stores the
 * activity and the script listener, then registers an ad listener and an SDK listener. Those
 * listeners turn SDK results into JSON and pass them to sendCallback, which wraps each one in a
 * JavaScript call for listener.callToCocos. Calls from the game either reach EasyPlatform,
 * SDKPlatform or EasyAdPlaform directly, or post one of the small Runnable classes to the UI
 * thread through mActivity. mActivity and listener are shared static state that init must set
 * before other methods run, and the runnables write bannerHide and remoteData back through
 * package-private setters.
 */
package com.dalrevex.sdk.cocos.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.os.Vibrator;
import android.text.TextUtils;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.pub.EasyAdPlaform;
import com.ey.sdk.base.pub.EasyPlatform;
import com.lt.sdk.base.listener.IAdListener;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.PayParams;
import com.ey.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperInterface {
    /**
     * Each constant names a global script function; sendCallback emits a call to it only inside an
     * if that tests that name.
     */
    public static final String CALLBACK_LOGIN = "OnLoginSuc";//登陆回调
    public static final String CALLBACK_PAY = "OnPaySuc";//支付回调
    public static final String CALLBACK_PAD = "onPadResult";//游戏存档回调
    public static final String CALLBACK_ADS = "OnAdResult";//广告回调
    public static final String CALLBACK_DATA = "OnGameResult";//游戏信息回调
    public static final String CALLBACK_REMOTE = "OnRemoteResult";//远程配置回调
    public static final String CALLBACK_PRODUCT = "OnProductResult";//商品信息回调
    public static final String CALLBACK_SUB = "OnSubResult";//订阅回调
    /**
     * Starts true because no banner is shown yet; ShowBannerRunnable and HideBannerRunnable flip
     * it through setBannerHide.
     */
    private static boolean bannerHide = true;
    /**
     * Latest remote config stored by ReqRemoteConfigRunnable; it stays null until the first
     * response, so getAllRemoteConfig returns null until then.
     */
    private static JSONObject remoteData;
    private static final String TAG = "CocosHelper";
    /**
     * Set only by init; every method that dereferences it throws NullPointerException if init has
     * not run.
     */
    private static Activity mActivity;
    private static boolean isReward = false;
    /**
     * Target of every sendCallback; null until init, so callbacks before init fail.
     */
    private static HelperListener listener = null;
    private static boolean isVideoShow = false;

    /**
     * Must be the first call: it fills mActivity and listener, which most other methods and both
     * SDK listeners rely on.
     */
    public static void init(final Activity activity, HelperListener listener) {
        mActivity = activity;
        HelperInterface.listener = listener;

        // Only close events are forwarded; any other ad result code sends nothing to the game.
        SDKAdPlatform.getInstance().addAdListener(new IAdListener() {
            @Override
            public void onResult(int i, AdParams adParams) {
                // A video close, or that of an interstitial shown as video; the event name tells
                // the game whether the reward was earned.
                if (i == SDKAdPlatform.CODE_VIDEO_CLOSE) {    //广告关闭
                    if (adParams.getType() == AdType.Video || adParams.isIntersAsVideo()) {
                        // For example, a closed video whose isReward() is true sends
                        // {"eventType":"onAdReward","adType":<video type string>} under
                        // OnAdResult.
                        sendCallbackAd(adParams.isReward() ? "onAdReward" : "onAdClose", com.ey.sdk.base.model.AdType.Video.getAdType());
                    }
                } else if (i == SDKAdPlatform.CODE_AD_CLOSE) {
                    // A video shown as an interstitial reports as an interstitial close, mirroring
                    // the video branch above.
                    if (adParams.getType() == AdType.Inters || adParams.isVideoAsInters()) {
                        sendCallbackAd("onAdClose", com.ey.sdk.base.model.AdType.Inters.getAdType());
                    }
                }
            }
        });

        SDKPlatform.getInstance().initSDK(activity, new ISDKListener() {
            @Override
            public void onInitResult(int i, String s) {

            }

            @Override
            public void onResult(int i, String s) {
                // The four save/load codes are forwarded together: the numeric code becomes the
                // string "code" and the SDK payload becomes "data".
                if (i == SDKPlatform.CODE_SAVE_SUCCESS || i == SDKPlatform.CODE_SAVE_FAIL
                        || i == SDKPlatform.CODE_LOAD_SUCCESS || i == SDKPlatform.CODE_LOAD_FAIL) {
                    sendPadResult(String.valueOf(i), s);
                } else if (i == SDKPlatform.CODE_QUERY_PRODUCT) {
                    // Product and subscription query payloads are passed through as raw strings,
                    // with no parsing.
                    sendCallback(CALLBACK_PRODUCT, s);
                } else if (i == SDKPlatform.CODE_QUERY_SUB) {
                    sendCallback(CALLBACK_SUB, s);
                }
            }

            @Override
            public void onLoginResult(int i, UserInfo userInfo) {
                // Only CODE_LOGIN_SUCCESS counts as a successful login; other codes are ignored
                // and send nothing to the game.
                if (i == SDKPlatform.CODE_LOGIN_SUCCESS) {
                    Log.d(TAG, "sdk login success," + userInfo.toString());
                    sendLoginResult(userInfo);
                }
            }

            @Override
            public void onSwitchAccount(UToken uToken) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPayResult(int i, String s) {
                // The payload's orderId is renamed cpOrderId, and state is true only for
                // CODE_PAY_SUCCESS; malformed JSON sends no callback at all.
                JSONObject json = new JSONObject();
                // Example: s = {"productId":"p1","orderId":"o9"} with CODE_PAY_SUCCESS gives
                // {"productId":"p1","cpOrderId":"o9","state":true}; any other code gives state
                // false.
                try {
                    JSONObject payResult = new JSONObject(s);
                    json.put("productId", payResult.optString("productId"));
                    json.put("cpOrderId", payResult.optString("orderId"));
                    json.put("state", i == SDKPlatform.CODE_PAY_SUCCESS);
                    sendCallback(CALLBACK_PAY, json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRedeemResult(String s) {

            }
        });
    }

    /**
     * 供其他类设置 bannerHide
     */
    static void setBannerHide(boolean value) {
        // Package-private so only the banner runnables in this package update the flag.
        bannerHide = value;
    }

    /**
     * 供其他类设置 remoteData
     */
    static void setRemoteData(JSONObject value) {
        remoteData = value;
    }

    /**
     * 登陆
     */
    public static void login() {
        Log.d(TAG, " ============================ login");
        EasyPlatform.getInstance().login();
    }
    /**
     * 上报事件，带级别参数
     *
     * @param level  级别
     * @param event  事件名称
     * @param params 事件参数
     */
    public static void reportEvent(int level, String event, String params) {
        // A null or empty event name is dropped without reporting.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        JSONObject obj;
        try {
            // A null or empty params string becomes an empty object; invalid JSON is logged and
            // the event is not reported at all.
            obj = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Log.d(TAG, "level:" + level + "reportEvent:" + event + ":" + obj);
        SDKPlatform.getInstance().reportEvent(level, event, obj);
    }
    /**
     * 上报事件
     *
     * @param event  事件名称
     * @param params 事件参数
     */
    public static void reportEvent(String event, String params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        JSONObject obj;
        try {
            obj = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Log.d(TAG, "reportEvent:" + event + ":" + obj);
        // Same parsing as the overload above, but the level is fixed at 10.
        SDKPlatform.getInstance().reportEvent(10, event, obj);
    }

    /**
     * 手机震动
     */
    public static void phoneVibrate(String time) {
        // time must be non-null. A numeric string is taken as milliseconds, so "120" vibrates 120
        // ms. Otherwise "short" gives 50 ms and any other text, such as "long", gives 500 ms.
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);

        try {
            int t = Integer.parseInt(time);
            vibrator.vibrate(t);
        } catch (NumberFormatException e) {
            if (time.equals("short")) {
                vibrator.vibrate(50);
            } else {
                vibrator.vibrate(500);
            }
        }
    }

    /**
     * 获取手机语言
     */
    public static String getLanguage() {
        Configuration conf = mActivity.getResources().getConfiguration();
        // Language code of the configuration's primary locale, such as "en".
        String language = conf.locale.getLanguage();
        Log.d(TAG, "getLanguage:" + language);
        return language;
    }

    /**
     * 获取远程配置
     */
    public static String getRemoteConfig(String name) {
        Log.d(TAG, " ============================ getRemoteConfig name：" + name);
        // Returns the value immediately from EasyPlatform; reqRemoteConfig is the call that asks
        // for a new config.
        return EasyPlatform.getInstance().getRemoteConfig(name);
    }

    /**
     * 重新请求远程配置
     */
    public static void reqRemoteConfig() {
        Log.d(TAG, " ============================ reqRemoteConfig");
        // Posted to the UI thread and returns at once; the new config reaches the game later
        // through OnRemoteResult.
        mActivity.runOnUiThread(new ReqRemoteConfigRunnable());
    }

    /**
     * 获取所有远程配置
     */
    public static String getAllRemoteConfig() {
        // Serializes the stored object on each call, or returns null before any remote response.
        return remoteData != null ? remoteData.toString() : null;
    }

    /**
     * 请求资产包下发
     */
    public static void requestAssetDelivery(String packName) {
    }

    /**
     * 获取资产包路径
     */
    public static String getAssetPath(String packName) {
        return "";
    }

    /**
     * 删除资产包
     */
    public static void removePack(String packName) {
    }

    /**
     * 取消资产包
     */
    public static void cancelPack(String packName) {
    }

    /**
     * 展示评价提示框
     */
    public static void showReviewAlert() {
        Log.d(TAG, " ============================ showReviewAlert");
        // The dialog is shown from the UI thread, so this method may be called from any thread.
        mActivity.runOnUiThread(new ShowReviewAlertRunnable());
    }

    /**
     * 前往 appStore 商店页面
     */
    public static void startAppStore(String packageName) {
        Log.d(TAG, "startAppStore:" + packageName);
        // The store page is opened on the UI thread with the given package name.
        mActivity.runOnUiThread(new StartAppStoreRunnable(packageName));
    }

    /**
     * 网络连接状态
     */
    public static boolean isNetworkConnected() {
        // Delegates to SDKPlatform with the stored activity as context.
        boolean b = SDKPlatform.getInstance().isNetworkAvailable(mActivity);
        Log.d(TAG, "isNetworkConnected:" + b);
        return b;
    }

    /**
     * 网络类型
     */
    public static String getNetworkType() {
        return EasyPlatform.getInstance().getNetWorkType(mActivity);
    }

    /**
     * 设备信息
     */
    private static String getDeviceInfo() {
        return "";
    }

    /**
     * 打开 WiFi 设置
     */
    public static void openWifiSettings() {
        Log.d("openWifiSettings");
        // Launched from the stored activity, so the settings screen opens on top of the game.
        mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * 打开手机设置
     */
    public static void openPhoneSettings() {
        Log.d("openPhoneSettings");
        mActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * 分享文本
     */
    public static void shareText(String con) {
        EasyPlatform.getInstance().shareText(con);
    }

    /**
     * 透传设置内容
     */
    public static void setUserProperty(String msg) {
        Log.d(TAG, "setUserProperty: " + msg);
        JSONObject jsonObject = null;
        try {
            // Unlike reportEvent, invalid JSON is rethrown as an unchecked RuntimeException and
            // reaches the caller.
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        SDKPlatform.getInstance().setUserProperty(jsonObject);
    }

    /**
     * 游戏内支付
     */
    public static void pay(String json) {
        Log.d(TAG, " ============================ pay json：" + json);
        PayParams payParams = new PayParams();

        try {
            JSONObject payInfo = new JSONObject(json);
            // productId is required: getString throws when it is missing, and the catch below then
            // skips payment. Name and description default to empty strings.
            payParams.setProductId(payInfo.getString("productId"));
            payParams.setProductName(payInfo.optString("productName", ""));
            payParams.setProductDesc(payInfo.optString("productDesc", ""));
            // Price arrives in major units and is stored as an integer in hundredths, rounded. For
            // example, 1.99 * 100 = 198.99999999999997, which rounds to 199. A missing price gives
            // 0.
            payParams.setPrice(payInfo.has("price") ? (int) Math.round(payInfo.optDouble("price") * 100) : 0);
            SDKPlatform.getInstance().pay(payParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求 google 商店订阅的商品信息
     */
    public static void reqProductInfo() {
        Log.d(TAG, " ============================ reqProductInfo");
        // Posts the query to the UI thread and returns immediately without a result.
        mActivity.runOnUiThread(new ReqProductInfoRunnable());
    }
    public static void SkipSub(){
        // Called directly on the calling thread, not posted like the request methods.
        EasyPlatform.getInstance().skipSub();

    }
    /**
     * 请求用户 google 订阅权益信息
     */
    public static void reqPaySubInfo() {
        Log.d(TAG, "reqPaySubInfo");
        // The same querySubStatus call that reqEntitledStatus makes, but run on the UI thread.
        mActivity.runOnUiThread(new ReqPaySubInfoRunnable());
    }
    public static void loadSnapshot() {
        EasyPlatform.getInstance().loadSnapshot();
    }

    public static void saveSnapshot(String json) {
        EasyPlatform.getInstance().saveSnapshot(json);
    }
    public static void showSnapshot() {
        EasyPlatform.getInstance().showSnapshot();
    }
    public static void queryEntitledStatus() {
        Log.d(TAG, "queryEntitledStatus");
        // Calls querySubStatus directly on the calling thread, exactly as reqEntitledStatus does.
        EasyPlatform.getInstance().querySubStatus();
    }
    public static void showPrivacyOptions() {
    }
    public static boolean isEURegion() {
    return false;
}

    /**
     * 请求当前周期的 google 订阅权益情况
     */
    public static void reqEntitledStatus() {
        Log.d(TAG, " ============================ getAllPaySubInfo");
        // Runs on the calling thread, unlike reqPaySubInfo, which posts the same call to the UI
        // thread.
        EasyPlatform.getInstance().querySubStatus();
    }

    /**
     * 获取 google 商店正在订阅的商品信息
     */
    public static String getAllPaySubInfo() {
        Log.d(TAG, " ============================ getAllPaySubInfo");
        // Returns whatever subscription string EasyPlatform holds at the moment of the call.
        return EasyPlatform.getInstance().getAllSubInfo();
    }

    /**
     * 获取 google 商店商品信息
     */
    public static String getProductInfo() {
        Log.d(TAG, " ============================ getProductInfo");
        return EasyPlatform.getInstance().getProductInfo();
    }

    /**
     * 展示横幅广告
     */
    public static void showBanner() {
        Log.d(TAG, " ============================ showBanner");
        // The banner is shown on the UI thread; the runnable also clears bannerHide.
        mActivity.runOnUiThread(new ShowBannerRunnable());
    }

    /**
     * 隐藏横幅广告
     */
    public static void hideBanner() {
        Log.d(TAG, " ============================ hideBanner");
        mActivity.runOnUiThread(new HideBannerRunnable());
    }

    /**
     * 展示插屏广告
     */
    public static void showInters(String sceneName) {
        Log.d(TAG, " ============================ showInters");
        // The scene name is handed on unchanged to the ad show call on the UI thread.
        mActivity.runOnUiThread(new ShowIntersRunnable(sceneName));
    }

    /**
     * 插屏广告是否就绪
     */
    public static boolean getIntersFlag() {
        Log.d(TAG, " ============================ getIntersFlag");
        // Readiness is checked synchronously on the caller's thread; showInters does not check it
        // itself.
        return EasyAdPlaform.getInstance().isReady(com.ey.sdk.base.model.AdType.Inters);
    }

    /**
     * 展示视频广告
     */
    public static void showVideo(String sceneName) {

        Log.d(TAG, " ============================ showVideo");
        // Posted to the UI thread; the close or reward outcome comes back later through the ad
        // listener set up in init.
        mActivity.runOnUiThread(new ShowVideoRunnable(sceneName));
    }

    /**
     * 视频广告是否就绪
     */
    public static boolean getVideoFlag() {
        Log.d(TAG, " ============================ getVideoFlag");
        return EasyAdPlaform.getInstance().isReady(com.ey.sdk.base.model.AdType.Video);
    }

    /**
     * 展示原生广告
     */
    public static void showNativeAd(String sceneName) {
        Log.d(TAG, " ============================ showNativeAd");
        mActivity.runOnUiThread(new ShowNativeAdRunnable(sceneName));
    }

    /**
     * 隐藏原生广告
     */
    public static void hideNativeAd() {
        Log.d(TAG, " ============================ hideNativeAd");
        mActivity.runOnUiThread(new HideNativeAdRunnable());
    }

    /**
     * 原生广告是否就绪
     */
    public static boolean getNativeFlag() {
        Log.d(TAG, " ============================ getNativeFlag");
        return EasyAdPlaform.getInstance().isReady(com.ey.sdk.base.model.AdType.Native);
    }

    /**
     * 展示开屏广告
     */
    public static void showPatchAd(String ptInfo) {

        Log.d(TAG, " ============================ showPatchAd");
        // ptInfo is passed as the scene argument of the Patch ad show call.
        mActivity.runOnUiThread(new ShowPatchAdRunnable(ptInfo));
    }

    /**
     * 开屏广告是否就绪
     */
    public static boolean getPatchFlag() {
        Log.d(TAG, "getPatchFlag ============================ ");
        return EasyAdPlaform.getInstance().isReady(com.ey.sdk.base.model.AdType.Patch);
    }

    /**
     * 隐藏开屏广告
     */
    public static void hidePatchAd() {
        Log.d(TAG, " ============================ hidePatchAd");
        mActivity.runOnUiThread(new HidePatchAdRunnable());
    }

    /**
     * 展示模板广告
     */
    public static void showTemplateAd(String pos) {
        Log.d(TAG, " ============================ showTemplateAd");
        mActivity.runOnUiThread(new ShowTemplateAdRunnable(pos));
    }

    /**
     * 模板广告是否就绪
     */
    public boolean getTemplateFlag() {
        Log.d(TAG, "getTemplateFlag ============================ ");
        return EasyAdPlaform.getInstance().isReady(com.ey.sdk.base.model.AdType.Template);
    }

    /**
     * 隐藏模板广告
     */
    public void hideTemplateAd() {
        Log.d(TAG, " ============================ hideTemplateAd");
        // Instance method as well; it posts the hide call through the static activity.
        mActivity.runOnUiThread(new HideTemplateAdRunnable());
    }

    /**
     * Only Banner, Inters and Video have a counterpart; any other type maps to null.
     */
    private AdType easyToLtAdType(com.ey.sdk.base.model.AdType adType) {
        switch (adType) {
            case Banner:
                return AdType.Banner;
            case Inters:
                return AdType.Inters;
            case Video:
                return AdType.Video;
        }
        return null;
    }

    /**
     * Reverse of easyToLtAdType, with the same three types; any other type maps to null.
     */
    private com.ey.sdk.base.model.AdType ltToEasyAdType(AdType adType) {
        switch (adType) {
            case Banner:
                return com.ey.sdk.base.model.AdType.Banner;
            case Inters:
                return com.ey.sdk.base.model.AdType.Inters;
            case Video:
                return com.ey.sdk.base.model.AdType.Video;
        }
        return null;
    }

    public static void sendLoginResult(UserInfo userInfo) {
        // Sends {"userId":...,"username":...}; if a put fails, the callback still goes out with
        // whichever fields were added.
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userInfo.getUid());
            json.put("username", userInfo.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCallback(CALLBACK_LOGIN, json.toString());
    }

    public static void sendPadResult(String operation, String result) {
        // For example, a load result sends {"code":"<load code>","data":<SDK payload string>}
        // under onPadResult.
        JSONObject json = new JSONObject();
        try {
            json.put("code", operation);
            json.put("data", result);
            sendCallback(CALLBACK_PAD, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendGameSaveResult(int operation, boolean isSuc, String msg) {
    }

    private static void sendCallbackAd(String methodName, String msg) {
        try {
            // Wraps an ad event as {"eventType":methodName,"adType":msg}; despite the name, msg
            // holds the ad type string.
            JSONObject json = new JSONObject();
            json.put("eventType", methodName);
            json.put("adType", msg);
            sendCallback(CALLBACK_ADS, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendCallback(String methodName, String msg) {
        // A null or empty msg gives a call with no argument, such as if(OnLoginSuc){ OnLoginSuc()
        // }.
        String js = "if(" + methodName + "){ " + methodName + "() }";
        if (!TextUtils.isEmpty(msg)) {
            // 转义反斜杠和单引号，保证参数在 JS 单引号字符串中原样传递
            String escaped = msg.replace("\\", "\\\\").replace("'", "\\'");
            js = "if(" + methodName + "){ " + methodName + "('" + escaped + "') }";
        }
        Log.i(TAG, "callToCocos ========================= " + js);
        // The script string is handed to the listener set in init; whether it runs on a particular
        // thread depends on that listener.
        listener.callToCocos(js);
    }

    /**
     * The host activity should forward each of its lifecycle callbacks to the matching method here
     * so SDKPlatform sees the same events.
     */
    public static void onCreate(Activity activity) {
        Log.d(TAG, "activity onCreate");
        SDKPlatform.getInstance().onCreate();
    }

    public static void onStart() {
        Log.d(TAG, "activity onStart");
        SDKPlatform.getInstance().onStart();
    }

    public static void onRestart() {
        Log.d(TAG, "activity onRestart");
        SDKPlatform.getInstance().onRestart();
    }

    public static void onResume() {
        Log.d(TAG, "activity onResume");
        SDKPlatform.getInstance().onResume();
    }

    public static void onPause() {
        Log.d(TAG, "activity onPause");
        SDKPlatform.getInstance().onPause();
    }

    public static void onStop() {
        Log.d(TAG, "activity onStop");
        SDKPlatform.getInstance().onStop();
    }

    public static void onDestroy() {
        Log.d(TAG, "activity onDestroy");
        SDKPlatform.getInstance().onDestroy();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity onActivityResult");
        // Passes the result on unchanged so SDK flows started from the activity can finish.
        SDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
