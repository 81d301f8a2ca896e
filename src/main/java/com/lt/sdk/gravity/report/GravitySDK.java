/*
 * Connects the host SDK's login, logout, pay and ad callbacks to the Gravity Engine analytics SDK,
 * and decides whether a user counts as natural flow. initOnAppCreate must run first: it reads the
 * config from ServerManager, restores the persisted firstRunApp and isNaturalFlow flags and
 * registers the listeners. init then creates the engine. On a first run it calls initialize with
 * the device ID, retries 10 s after a failure and has a 20 s fallback, and each path reports
 * registration, enables auto-tracking and sets super properties. Ad show and pay events that
 * arrive before the engine exists are cached, and init replays them on the first-run path.
 */
package com.lt.sdk.gravity.report;

import android.os.Handler;
import android.text.TextUtils;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;

import com.lt.sdk.base.app.ApplicationHolder;
import com.ey.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.GUtils;
import com.ey.sdk.base.common.utils.StoreUtils;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.SDKParams;
import com.ey.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GravitySDK {
    private static final String TAG = "LTSDK-Gravity";
    private static GravitySDK instance;
    private GravityEngineSDK gravityEngineSDKInstance;
    private String gravity_access_token = "";
    private String gravity_channel_name = "";
    private boolean openAdEventReport = false;
    private boolean openPayEventReport = false;
    private boolean gravity_debug = false;
    /**
     * Events passed to reportEvent with a level below this value are dropped.
     */
    private int gravity_min_event_report_level = 5;
    /**
     * Starts as true, but initOnAppCreate overwrites it from storage; only the 20 s fallback in
     * init sets the field itself to false.
     */
    private boolean firstRunApp = true;
    /**
     * Set by either initSDK callback, whether initialize succeeded or failed, so the fallback in
     * init is skipped.
     */
    private boolean hasResp = false;
    private boolean isNaturalFlow = false;

    /**
     * Keyed by ad type, so a later show event for the same type replaces an earlier one.
     */
    private final HashMap<AdInstType, AdParams> cacheAdEventMap = new HashMap<>();
    /**
     * Raw pay-event JSON strings, kept in arrival order and replayed by init.
     */
    private final ArrayList<String> cachePayEventList = new ArrayList<>();

    public static GravitySDK getInstance() {
        if (instance == null) {
            instance = new GravitySDK();
        }
        return instance;
    }

    /**
     * SDK的Application初始化的处理
     */
    public void initOnAppCreate() {
        //从ServerManger输出的参数表中获取参数
        SDKParams params = ServerManager.getInstance().getSDKParams();
        // A missing key leaves an empty string, which later turns init or setSuperProperties into
        // an early return.
        gravity_access_token = params.contains("GRAVITY_ACCESS_TOKEN") ? params.getString("GRAVITY_ACCESS_TOKEN") : "";
        gravity_channel_name = params.contains("GRAVITY_CHANNEL_NAME") ? params.getString("GRAVITY_CHANNEL_NAME") : "";
        gravity_min_event_report_level = params.contains("GRAVITY_MIN_EVENT_REPORT_LEVEL") ? params.getInt("GRAVITY_MIN_EVENT_REPORT_LEVEL") : 5;//默认为5级
        gravity_debug = params.contains("GRAVITY_DEBUG") ? params.getBoolean("GRAVITY_DEBUG") : false;
        openAdEventReport = params.contains("GRAVITY_AD_EVENT_REPORT") ? params.getBoolean("GRAVITY_AD_EVENT_REPORT") : false;
        openPayEventReport = params.contains("GRAVITY_PAY_EVENT_REPORT") ? params.getBoolean("GRAVITY_PAY_EVENT_REPORT") : false;
        Log.e(TAG, "gravity_min_event_report_level:" + gravity_min_event_report_level);
        // Only logs. An empty token makes init return before the engine is created, and an empty
        // channel only skips the super properties.
        if (TextUtils.isEmpty(gravity_access_token) || TextUtils.isEmpty(gravity_channel_name)) {
            Log.e(TAG, "gravity access token or channel name is empty, please check your config");
        }
        // Defaults to true, so a fresh install, or one whose first-run work never finished, takes
        // the first-run path in init.
        firstRunApp = StoreUtils.getBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "firstRunApp", true);
        isNaturalFlow = StoreUtils.getBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "isNaturalFlow", false);
        //监听SDKPlatform的相关事件
        SDKPlatform.getInstance().addSDKListener(new ISDKListener() {
            public void onInitResult(int i, String s) {

            }

            public void onLoginResult(int i, UserInfo userInfo) {
                // Only a successful login is handled here. Gravity login uses the device ID, not
                // the account.
                if (i == SDKPlatform.CODE_LOGIN_SUCCESS && userInfo != null) {
                    // A login reported before init has created the engine is dropped and not
                    // replayed.
                    if (gravityEngineSDKInstance == null) {
                        return;
                    }
                    Log.d(TAG, "gravity login success");
                    gravityEngineSDKInstance.login(
                            GUtils.getDeviceID(SDKPlatform.getInstance().getMainActivity().getApplicationContext()));
                }
            }

            public void onSwitchAccount(UToken uToken) {

            }

            public void onLogout() {
                if (gravityEngineSDKInstance == null) {
                    return;
                }
                gravityEngineSDKInstance.logout(() -> Log.d(TAG, "gravity logout success"));
            }

            public void onPayResult(int i, String s) {

            }

            public void onRedeemResult(String s) {

            }

            // Result code CODE_PAY_EVENT carries a JSON pay-event string.
            public void onResult(int i, String s) {
                // Any other result code is ignored here.
                switch (i) {
                    case SDKPlatform.CODE_PAY_EVENT: {
                        trackPayEvent(s);
                        break;
                    }
                }
            }
        });

        // Every ad callback goes to trackAdEvent, which filters by the report switch and by code.
        SDKAdPlatform.getInstance().addAdListener((code, adParams) -> {
            trackAdEvent(code, adParams);
        });
    }

    /**
     * 在这里进行具体的初始化
     */
    public void init() {
        // With no token the engine stays null, so the report and property methods do nothing and
        // ad and pay events keep going to the caches.
        if (TextUtils.isEmpty(gravity_access_token)) {
            return;
        }
        Log.e(TAG, "gravity start init");
        // Needs the main activity, so init must be called after SDKPlatform has one.
        GEConfig config = GEConfig.getInstance(SDKPlatform.getInstance().getMainActivity().getBaseContext(),
                gravity_access_token);
        if (gravity_debug) {
            config.setMode(GEConfig.ModeEnum.DEBUG);
        }
        gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(config);
        // On a later launch initialize is not called, and the persisted natural-flow flag is
        // re-applied to AdControl instead; the return means the cache replay loops below run only
        // on the first-run path.
        if (!firstRunApp) {
            if (isNaturalFlow) {
                AdControl.getInstance().setNaturalFlow(true);
            }
            enableAutoTrack();
            setSuperProperties();
            return;
        }
        // Only on first run. firstRunApp is persisted as false only inside these callbacks or the
        // timeout. If the app dies before any of them runs, the next launch takes the first-run
        // path again and reports registration again. A callback that comes after the timeout
        // has done the first-run work leaves it alone.
        initSDK(flag -> {
            // A failed first attempt also sets this, so from then on only the 10 s retry can do
            // the first-run work.
            hasResp = true;
            // The store writes in these callbacks leave the field true, so this guard returns only
            // after the 20 s fallback has run.
            if (!firstRunApp) {
                return;
            }
            if (flag) {
                StoreUtils.putBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "firstRunApp", false);
                gravityEngineSDKInstance.trackRegisterEvent();
                enableAutoTrack();
                setSuperProperties();
            } else {
                // After a failure, initialize is tried again once, 10000 ms later.
                new Handler().postDelayed(() -> {
                    // The retry's result flag is ignored, so the first-run work and the stored
                    // false happen whether the retry succeeded or failed.
                    initSDK(flag1 -> {
                        hasResp = true;
                        if (!firstRunApp) {
                            return;
                        }
                        StoreUtils.putBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "firstRunApp", false);
                        gravityEngineSDKInstance.trackRegisterEvent();
                        enableAutoTrack();
                        setSuperProperties();
                    });
                }, 10000);
            }
        });
        // Fallback run 20 s after the first initSDK call. If neither initSDK callback has set
        // hasResp by then, it performs the same first-run work, clears firstRunApp and marks the
        // user as natural flow until a late response brings a channel.
        new Handler().postDelayed(() -> {
            // Example: the first initialize fails at 2 s, so hasResp is true and nothing happens
            // here at 20 s. If no callback arrives within 20 s, this block does the first-run work
            // and marks natural flow.
            if (!hasResp) {
                firstRunApp = false;
                StoreUtils.putBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "firstRunApp", false);
                gravityEngineSDKInstance.trackRegisterEvent();
                enableAutoTrack();
                setSuperProperties();
                setNaturalFlow();
                Log.e(TAG, "init timeout...");
            }
        }, 20 * 1000);
        // The engine now exists, so each replayed show is tracked at once and not cached again;
        // the map itself is not emptied here.
        for (AdInstType instType : cacheAdEventMap.keySet()) {
            this.trackAdEvent(SDKAdPlatform.CODE_AD_SHOW, cacheAdEventMap.get(instType));
        }
        // Strings that are not pay_success are filtered out now, because trackPayEvent caches them
        // before it parses them.
        for (String objString : cachePayEventList) {
            this.trackPayEvent(objString);
        }
    }

    private void initSDK(IResultListener resultListener) {
        // The same device ID is passed in two argument slots and is also what onLoginResult uses
        // for Gravity login.
        String deviceID = GUtils.getDeviceID(SDKPlatform.getInstance().getMainActivity().getApplicationContext());
        gravityEngineSDKInstance.initialize(gravity_access_token, deviceID,
                deviceID, gravity_channel_name,
                new InitializeCallback() {
                    @Override
                    public void onFailed(String errorMsg, JSONObject initializeBody) {
                        Log.d(TAG, "gravity init fail, errorMsg:" + errorMsg + ";initializeBody:" + initializeBody.toString());
                        if (resultListener != null) {
                            resultListener.onResult(false);
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject responseJson, JSONObject initializeBody) {
                        // The listener runs before the response is parsed, so the first-run work
                        // in init comes before the natural-flow decision below.
                        if (resultListener != null) {
                            resultListener.onResult(true);
                        }
                        if (responseJson != null && initializeBody != null) {
                            Log.d(TAG, "gravity init success, responseJson:" + responseJson.toString() + ";initializeBody:" + initializeBody.toString());
                        }
                        // Natural flow is chosen when the response is null, has no ad_params, has
                        // no channel, or has an empty channel.
                        if (responseJson == null || !responseJson.has("ad_params")) {
                            GravitySDK.this.setNaturalFlow();
                            return;
                        }
                        JSONObject adParams = responseJson.optJSONObject("ad_params");
                        if (adParams == null || !adParams.has("channel")) {
                            GravitySDK.this.setNaturalFlow();
                            return;
                        }
                        // Example: {"ad_params":{"channel":"abc"}} sends {"user_channel":"abc"} to
                        // SDKPlatform as a user property and clears natural flow in memory, in
                        // storage and in AdControl.
                        String channel = adParams.optString("channel");
                        if (channel.equals("")) {
                            GravitySDK.this.setNaturalFlow();
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("user_channel", channel);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SDKPlatform.getInstance().setUserProperty(jsonObject);
                            isNaturalFlow = false;
                            StoreUtils.putBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "isNaturalFlow", false);
                            AdControl.getInstance().setNaturalFlow(false);
                        }
                    }
                },
                true);
    }

    /**
     * Natural flow is persisted to storage, and on later launches init re-applies it to
     * AdControl. A channel in the first-run response clears it, even one that comes after the
     * timeout.
     */
    public void setNaturalFlow() {
        // Keeps the field, the stored flag and AdControl in step; the branch in initSDK that finds
        // a channel clears all three together.
        isNaturalFlow = true;
        StoreUtils.putBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "isNaturalFlow", true);
        AdControl.getInstance().setNaturalFlow(true);
    }

    private void enableAutoTrack() {
        // A fixed set of five auto-tracked event types, enabled only once the engine exists.
        List<GravityEngineSDK.AutoTrackEventType> typeList = new ArrayList<>();
        typeList.add(GravityEngineSDK.AutoTrackEventType.APP_INSTALL); // 激活
        typeList.add(GravityEngineSDK.AutoTrackEventType.APP_END); // 应用关闭
        typeList.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH); // 应用崩溃
        typeList.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN); // 页面展示
        typeList.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK); // 控件点击
        if (gravityEngineSDKInstance == null) {
            return;
        }
        gravityEngineSDKInstance.enableAutoTrack(typeList);
    }

    private void setSuperProperties() {
        // Uses the configured channel name, not the channel from the initialize response.
        if (gravity_channel_name.isEmpty()) {
            Log.e(TAG, "channel name is empty");
            return;
        }
        if (gravityEngineSDKInstance == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel",gravity_channel_name);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked and is not swallowed.
            throw new RuntimeException(e);
        }
        gravityEngineSDKInstance.setSuperProperties(jsonObject);
    }

    /**
     * 上报事件
     *
     * @param level          事件上报级别
     * @param eventId        事件Id
     * @param eventParamsObj 事件参数
     */
    public void reportEvent(int level, String eventId, JSONObject eventParamsObj) {
        // Example: with the default minimum of 5, level 4 is dropped and level 5 is tracked.
        // Events sent before init are dropped and not cached, unlike ad and pay events.
        if (level >= gravity_min_event_report_level) {
            if (gravityEngineSDKInstance != null) {
                // eventParamsObj must be non-null, since toString is called on it before tracking.
                Log.i(TAG, "reportEvent, level:" + level + ";eventId:" + eventId + ";eventParams:" + eventParamsObj.toString());
                gravityEngineSDKInstance.track(eventId, eventParamsObj);
            }
        }
    }

    /**
     * 上报事件
     *
     * @param level          事件上报级别
     * @param eventId        事件Id
     * @param eventParamsMap 事件参数
     */
    public void reportEvent(int level, String eventId, Map<String, Object> eventParamsMap) {
        if (level >= gravity_min_event_report_level) {
            if (gravityEngineSDKInstance != null) {
                Log.i(TAG, "reportEvent, level:" + level + ";eventId:" + eventId + ";eventParams:" + eventParamsMap.toString());
                // The map is converted to a JSONObject with the org.json map constructor before
                // tracking.
                JSONObject obj = new JSONObject(eventParamsMap);
                gravityEngineSDKInstance.track(eventId, obj);
            }
        }
    }

    /**
     * 上报用户属性
     *
     * @param userProperty 用户属性
     */
    public void setUserProperty(JSONObject userProperty) {
        // Null or key-less objects are skipped, and the engine call is posted to the main thread
        // through SDKPlatform.
        if (userProperty != null && userProperty.keys().hasNext()) {
            if (gravityEngineSDKInstance != null) {
                Log.i(TAG, "setUserProperty, userProperty:" + userProperty);
                SDKPlatform.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        gravityEngineSDKInstance.user_set(userProperty);
                    }
                });

            }
        }
    }

    public void setUserProperty(Map<String, Object> userProperty) {
        // Same as the JSONObject overload, but the map is converted before it is posted to the
        // main thread.
        if (userProperty != null && userProperty.size() != 0) {
            if (gravityEngineSDKInstance != null) {
                Log.i(TAG, "setUserProperty, userProperty:" + userProperty);
                JSONObject obj = new JSONObject(userProperty);
                SDKPlatform.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        gravityEngineSDKInstance.user_set(obj);
                    }
                });

            }
        }
    }

    /**
     * Ad events are reported only when GRAVITY_AD_EVENT_REPORT was true in the config.
     */
    private void trackAdEvent(int code, AdParams adParams) {
        if (!openAdEventReport) {
            return;
        }
        // Before init, only show events are kept, and only the latest per ad type. Clicks and
        // loads sent before init are lost.
        if (gravityEngineSDKInstance == null) {
            // 未初始化时缓存展示事件，初始化后补报
            if (code == SDKAdPlatform.CODE_AD_SHOW) {
                // Example: two Banner shows before init leave only the second one to be replayed.
                cacheAdEventMap.put(adParams.getInstType(), adParams);
            }
            return;
        }
        // Types with no mapping in getAdType are reported with an empty ad type.
        String adType = this.getAdType(adParams.getInstType());
        // Only show, click and ready codes are tracked; any other code is ignored.
        switch (code) {
            case SDKAdPlatform.CODE_AD_SHOW: {
                //展示
                Log.d(TAG, "trackAdShowEvent:" + adParams.getInstType());
                // The ad plug name fills two argument slots, an empty string fills the third, and
                // eCPM is narrowed to float.
                gravityEngineSDKInstance.trackAdShowEvent(adParams.getAdPlugName(), adParams.getAdId(), "", adType, adParams.getAdPlugName(), (float) adParams.getEcpm());
                break;
            }
            case SDKAdPlatform.CODE_AD_CLICK: {
                //点击
                Log.d(TAG, "trackAdClickEvent:" + adParams.getInstType());
                gravityEngineSDKInstance.trackAdClickEvent(adParams.getAdPlugName(), adParams.getAdId(), "", adType, adParams.getAdPlugName(), (float) adParams.getEcpm());
                break;
            }
            case SDKAdPlatform.CODE_AD_READY: {
                Log.d(TAG, "trackAdLoadEvent:" + adParams.getInstType());
                // Load events carry no eCPM argument.
                gravityEngineSDKInstance.trackAdLoadEvent(adParams.getAdPlugName(), adParams.getAdId(), "", adType, adParams.getAdPlugName());
                break;
            }
        }
    }

    /**
     * Maps several instance types onto one Gravity ad type, such as Inters and TemplateInters both
     * onto interstitial; any type not listed gives an empty string.
     */
    private String getAdType(AdInstType instType) {
        String adType = "";
        switch (instType) {
            case Splash: {
                adType = "splash";
                break;
            }
            case IntersVideo:
            case Inters:
            case NativeInters:
            case TemplateInters: {
                adType = "interstitial";
                break;
            }
            case Video: {
                adType = "reward";
                break;
            }
            case Banner:
            case NativeBanner:
            case TemplateBanner: {
                adType = "banner";
                break;
            }
            case NativeBig:
            case TemplateBig: {
                adType = "native";
                break;
            }
        }
        return adType;
    }


    private void trackPayEvent(String objString) {
        if (!openPayEventReport) {
            return;
        }
        if (gravityEngineSDKInstance == null) {
            // The raw string is cached unparsed, so failed or non-success actions are cached too
            // and filtered when they are replayed.
            cachePayEventList.add(objString);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(objString);
            String payAction = jsonObject.optString("pay_action");
            // Only the pay_success action is reported; every other action is ignored.
            if (!payAction.equals("pay_success")) {
                return;
            }
            // optInt gives 0 when pay_price is missing or not numeric, and the currency is always
            // CNY.
            int price = jsonObject.optInt("pay_price");
            String payCurrencyType = "CNY";
            String billId = jsonObject.optString("pay_order_id");
            String productId = jsonObject.optString("pay_product_name");
            String payChannel = jsonObject.optString("pay_channel");
            gravityEngineSDKInstance.trackPayEvent(price, payCurrencyType, billId, productId, payChannel);
        } catch (Exception e) {
            // Malformed JSON is printed and the event is dropped, with no retry.
            e.printStackTrace();
        }
    }

    /**
     * One-method callback that lets init react to initialize's outcome: true from onSuccess, false
     * from onFailed.
     */
    private interface IResultListener {
        void onResult(boolean flag);
    }
}
