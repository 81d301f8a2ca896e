/*
 * Stand-in for the Gravity analytics client (cn.gravity.android), which no package registry
 * serves and whose service can't be reached here. It sends nothing: every call is recorded as one
 * line of the log under the tag GravityStandIn. initialize answers on the main looper after
 * answerDelayMillis with attribution, which stays empty unless a test sets it, as the service
 * answers for an install that no ad channel brought.
 */
package cn.gravity.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;

public class GravityEngineSDK {
    private static final String TAG = "GravityStandIn";
    public static long answerDelayMillis = 0;
    public static JSONObject attribution = new JSONObject();

    public enum AutoTrackEventType {
        APP_INSTALL,
        APP_END,
        APP_CRASH,
        APP_VIEW_SCREEN,
        APP_CLICK
    }

    public final GEConfig config;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        return new GravityEngineSDK(config);
    }

    private void record(String line) {
        Log.d(TAG, line);
    }

    public void initialize(String accessToken, String clientId, String clientName, String channel,
                           InitializeCallback callback, boolean asyncInit) {
        record("initialize " + clientId + " " + channel);
        JSONObject body = new JSONObject();
        try {
            body.put("client_id", clientId);
            body.put("channel", channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onSuccess(attribution, body), answerDelayMillis);
    }

    public void login(String clientId) {
        record("login " + clientId);
    }

    public void logout(Runnable callback) {
        record("logout");
        callback.run();
    }

    public void trackRegisterEvent() {
        record("register");
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        record("autoTrack " + types);
    }

    public void setSuperProperties(JSONObject properties) {
        record("superProperties " + properties);
    }

    public void user_set(JSONObject properties) {
        record("user_set " + properties);
    }

    public void track(String eventName, JSONObject properties) {
        record("track " + eventName + " " + properties);
    }

    public void trackAdShowEvent(String adUnionType, String adPlacementId, String adSourceId, String adType,
                                 String adnType, float ecpm) {
        record("adShow " + adType + " " + adUnionType + " " + adPlacementId);
    }

    public void trackAdClickEvent(String adUnionType, String adPlacementId, String adSourceId, String adType,
                                  String adnType, float ecpm) {
        record("adClick " + adType + " " + adUnionType + " " + adPlacementId);
    }

    public void trackAdLoadEvent(String adUnionType, String adPlacementId, String adSourceId, String adType,
                                 String adnType) {
        record("adLoad " + adType + " " + adUnionType + " " + adPlacementId);
    }

    public void trackPayEvent(int payAmount, String payType, String orderId, String payReason, String payMethod) {
        record("pay " + payAmount + " " + payType + " " + orderId + " " + payReason + " " + payMethod);
    }
}
