// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

/** Profile of a group. The app never names a group through the SDK, so name and picture stay null. */
public class V2TIMGroupInfo {
    private final String groupName;
    private final String faceUrl;

    V2TIMGroupInfo(String groupName, String faceUrl) {
        this.groupName = groupName;
        this.faceUrl = faceUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
