package com.lt.sdk.base.server;

import com.ey.sdk.base.common.log.Log;
import com.ey.sdk.base.common.utils.ApkUtils;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.model.SDKParams;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Serves the lt layer's params, read from a plain JSON object asset.
 */
public class ServerManager {
    /**
     * Asset name looked up in the app's assets; getSDKParams reads it once per instance.
     */
    public static final String PARAMS_FILE = "lt_sdk_params.json";

    public static ServerManager instance;

    /**
     * Created on first call; every later call returns that same instance.
     */
    public static ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    public SDKParams params;

    /**
     * Read once; empty params when the asset is missing or is not a JSON object.
     */
    public SDKParams getSDKParams() {
        // The cached object is returned even after a failed load, so a failed read is not retried.
        if (params != null) {
            return params;
        }
        params = new SDKParams();
        String json = ApkUtils.loadAssetFile(ApplicationHolder.getCurrApplication(), PARAMS_FILE);
        try {
            // Any parse or read failure lands in the catch. Keys copied before it stay in params.
            JSONObject obj = new JSONObject(json);
            for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                String key = it.next();
                params.put(key, obj.getString(key));
            }
        } catch (Exception e) {
            Log.e("lt sdk params failed to load from " + PARAMS_FILE);
        }
        return params;
    }
}
