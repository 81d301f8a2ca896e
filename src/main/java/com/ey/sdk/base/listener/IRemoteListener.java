/*
 * Delivers the remote config as one JSON object in a single callback.
 */
package com.ey.sdk.base.listener;

import org.json.JSONObject;

/**
 * 远程配置请求结果
 */
public interface IRemoteListener {

    void onResult(JSONObject data);
}
