// Stand-in for the QuickSDK channel sign-in and billing SDK (com.quicksdk; no registry serves it): a plain
// stand-in, see QuickSDK.java for what it does. Only the members the app uses.
package com.quicksdk.entity;

/**
 * The channel account a login reports. The stand-in knows only uid, user name and token (from its settings,
 * see User); the other fields a channel could fill stay null or false.
 */
public class UserInfo {
    private final String uid;
    private final String userName;
    private final String token;

    public UserInfo(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getAge() {
        return null;
    }

    public String getRealName() {
        return null;
    }

    public String getExtra() {
        return null;
    }

    public String getChannelToken() {
        return null;
    }

    public String getPlatformUsername() {
        return null;
    }

    public String getPlatformUid() {
        return null;
    }

    public String getPlatformPassword() {
        return null;
    }

    public String getPlatformStatus() {
        return null;
    }

    public String getStopCreateTime() {
        return null;
    }

    public boolean isStopCreateRole() {
        return false;
    }

    public boolean isQGPay() {
        return false;
    }
}
