package com.lt.sdk.base.listener;

import com.ey.sdk.base.model.UserInfo;
import com.lt.sdk.base.verify.UToken;

/**
 * Results of the lt layer, as the codes that SDKPlatform gives them.
 */
public interface ISDKListener {

    void onInitResult(int code, String msg);

    /**
     * One method serves many results, and the code tells save, load, query and pay events apart.
     */
    void onResult(int code, String msg);

    void onLoginResult(int code, UserInfo userInfo);

    void onSwitchAccount(UToken uToken);

    void onLogout();

    void onPayResult(int code, String msg);

    void onRedeemResult(String msg);
}
