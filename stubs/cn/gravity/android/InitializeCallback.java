/*
 * Stand-in for the Gravity analytics client's initialize callback (cn.gravity.android), which no
 * package registry serves.
 */
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {

    void onFailed(String errorMsg, JSONObject initializeBody);

    void onSuccess(JSONObject responseJson, JSONObject initializeBody);
}
