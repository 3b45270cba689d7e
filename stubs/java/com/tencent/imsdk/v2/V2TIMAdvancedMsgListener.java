// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

import java.util.List;

/** Message events for the logged-in user: messages from others, and extension changes. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    /** Never called: nothing in the app revokes a message. */
    public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
    }

    public void onRecvMessageExtensionsChanged(String msgID, List<V2TIMMessageExtension> extensions) {
    }
}
