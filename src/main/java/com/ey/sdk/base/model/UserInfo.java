/*
 * Login result holding the user's uid and name; SDKPlatform passes the same object from the ey
 * login callback to each lt listener.
 */
package com.ey.sdk.base.model;

/**
 * 登录用户信息
 */
public class UserInfo {
    public String uid;
    public String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
