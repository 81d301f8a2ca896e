/*
 * Bridges the lt layer's game calls onto EasyPlatform and turns EasyPlatform's EeayListener
 * callbacks into ISDKListener calls with numeric codes for every added listener. initSDK must run
 * first: it stores the activity that onCreate, getMainActivity and runOnMainThread use, adds the
 * first listener and passes eeayListener to EasyPlatform. A pay request leaves through pay and
 * returns as a pay result plus a pay event; events go to Gravity and EventReporter, user
 * properties to Gravity, and lifecycle calls pass straight through.
 */
package com.lt.sdk.base.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ey.sdk.base.ad.EventReporter;
import com.ey.sdk.base.common.utils.ToolUtils;
import com.ey.sdk.base.listener.EeayListener;
import com.ey.sdk.base.model.EasyOrder;
import com.ey.sdk.base.model.UserInfo;
import com.ey.sdk.base.pub.EasyPlatform;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.gravity.report.GravitySDK;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The lt layer's platform. It hands on to EasyPlatform and turns its callbacks into ISDKListener
 * calls with the codes below, for every listener added.
 */
public class SDKPlatform {
    public static final int CODE_LOGIN_SUCCESS = 70;
    public static final int CODE_PAY_SUCCESS = 110;
    public static final int CODE_PAY_FAIL = 111;
    public static final int CODE_PAY_EVENT = 150;
    public static final int CODE_SAVE_SUCCESS = 160;
    public static final int CODE_SAVE_FAIL = 161;
    public static final int CODE_LOAD_SUCCESS = 162;
    public static final int CODE_LOAD_FAIL = 163;
    public static final int CODE_QUERY_PRODUCT = 170;
    public static final int CODE_QUERY_SUB = 171;
    /**
     * The query kind a channel names in onQueryResult for a subscription query.
     */
    public static final String QUERY_SUB = "sub";

    public static SDKPlatform instance;
    public Activity activity;
    public List<ISDKListener> listeners = new ArrayList<>();

    public static SDKPlatform getInstance() {
        if (instance == null) {
            instance = new SDKPlatform();
        }
        return instance;
    }

    public void addSDKListener(ISDKListener listener) {
        listeners.add(listener);
    }

    public void initSDK(Activity activity, ISDKListener listener) {
        this.activity = activity;
        // The listener is added before EasyPlatform is initialised, so a callback fired during
        // init already reaches it.
        addSDKListener(listener);
        EasyPlatform.getInstance().initSDK(activity, eeayListener);
    }

    public final EeayListener eeayListener = new EeayListener() {
        @Override
        public void onLoginResult(UserInfo userInfo) {
            for (ISDKListener l : new ArrayList<>(listeners)) {
                // Every login callback is passed on as code 70 with the same UserInfo object.
                l.onLoginResult(CODE_LOGIN_SUCCESS, userInfo);
            }
        }

        @Override
        public void onPaySuccess(EasyOrder order) {
            sendPayResult(CODE_PAY_SUCCESS, "pay_success", order);
        }

        @Override
        public void onPayFailed(EasyOrder order) {
            sendPayResult(CODE_PAY_FAIL, "pay_failed", order);
        }

        @Override
        public void onQueryResult(String message, boolean isComplete) {
            // A message of "sub" gives 171; any other message, null included, gives 170, and
            // isComplete goes out as the text "true" or "false".
            sendResult(QUERY_SUB.equals(message) ? CODE_QUERY_SUB : CODE_QUERY_PRODUCT, String.valueOf(isComplete));
        }

        @Override
        public void onGameSaveResult(boolean success, String msg) {
            sendResult(success ? CODE_SAVE_SUCCESS : CODE_SAVE_FAIL, msg);
        }

        @Override
        public void onGameDataResult(boolean success, String snapshot) {
            // Load results carry the snapshot text as msg, 162 on success and 163 on failure, just
            // as saves use 160 and 161.
            sendResult(success ? CODE_LOAD_SUCCESS : CODE_LOAD_FAIL, snapshot);
        }
    };

    public final void sendResult(int code, String msg) {
        for (ISDKListener l : new ArrayList<>(listeners)) {
            l.onResult(code, msg);
        }
    }

    /**
     * Sends the pay result to the game and the pay event (code 150) to the reporters.
     */
    public final void sendPayResult(int code, String action, EasyOrder order) {
        // Both objects are filled in one try, so if a put throws, the remaining keys are skipped
        // and the partly filled objects are still sent.
        JSONObject result = new JSONObject();
        JSONObject event = new JSONObject();
        try {
            result.put("productId", order.getProductID());
            result.put("orderId", order.getOrderID());
            event.put("pay_action", action);
            event.put("pay_price", order.getPrice());
            event.put("pay_order_id", order.getOrderID());
            event.put("pay_product_name", order.getProductName());
            // PAY_CHANNEL comes from the lt_sdk_params.json asset through ServerManager, which
            // reads it once on first use.
            event.put("pay_channel", ServerManager.getInstance().getSDKParams().getString("PAY_CHANNEL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (ISDKListener l : new ArrayList<>(listeners)) {
            l.onPayResult(code, result.toString());
            // Each listener gets the pay result before the event; for a success that is
            // onPayResult(110, productId and orderId JSON), then onResult(150, JSON with
            // pay_action "pay_success").
            l.onResult(CODE_PAY_EVENT, event.toString());
        }
    }

    public void pay(PayParams params) {
        EasyOrder order = new EasyOrder();
        order.setProductID(params.getProductId());
        order.setProductName(params.getProductName());
        // The price is copied as is, in cents, with no conversion.
        order.setPrice(params.getPrice());
        // A fresh random UUID per call means paying for the same product twice makes two distinct
        // orders.
        order.setOrderID(UUID.randomUUID().toString());
        EasyPlatform.getInstance().pay(order);
    }

    public Activity getMainActivity() {
        return activity;
    }

    public void runOnMainThread(Runnable runnable) {
        // Relies on the activity stored by initSDK.
        activity.runOnUiThread(runnable);
    }

    /**
     * Sent to Gravity and to the report plugins; each applies its own level.
     */
    public void reportEvent(int level, String eventName, JSONObject params) {
        // Both reporters receive the same JSONObject, Gravity first.
        GravitySDK.getInstance().reportEvent(level, eventName, params);
        EventReporter.getInstance().reportEvent(level, eventName, params);
    }

    public void setUserProperty(JSONObject properties) {
        GravitySDK.getInstance().setUserProperty(properties);
    }

    public boolean isNetworkAvailable(Context context) {
        // Any connected network type, OTHER included, counts as available; only NONE does not.
        return !"NONE".equals(ToolUtils.getNetWorkTypeName(context));
    }

    public void onCreate() {
        // This is the one lifecycle call that passes the stored activity, so it too depends on
        // initSDK having run.
        EasyPlatform.getInstance().onCreate(activity);
    }

    public void onStart() {
        EasyPlatform.getInstance().onStart();
    }

    public void onRestart() {
        EasyPlatform.getInstance().onRestart();
    }

    public void onResume() {
        EasyPlatform.getInstance().onResume();
    }

    public void onPause() {
        EasyPlatform.getInstance().onPause();
    }

    public void onStop() {
        EasyPlatform.getInstance().onStop();
    }

    public void onDestroy() {
        EasyPlatform.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EasyPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
