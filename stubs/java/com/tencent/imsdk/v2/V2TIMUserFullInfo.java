// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

/** What the replacement knows of a user: the id, and the nickname a delivered message carried. */
public class V2TIMUserFullInfo {
    private final String userID;
    private final String nickName;
    private final String faceUrl;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    V2TIMUserFullInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Profile fields set by the user's own client; nothing sets any here, so it is empty. */
    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
