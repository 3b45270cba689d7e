// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

import java.util.List;

/** Conversation events of the logged-in user: a first message in a conversation, then later messages and read marks. */
public abstract class V2TIMConversationListener {
    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
