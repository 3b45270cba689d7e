// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2; no registry serves it): part of a small in-memory
// replacement, see V2TIMManager. Only the members the app uses.
package com.tencent.imsdk.v2;

/**
 * A snapshot of one conversation of the logged-in user ("c2c_" + peer or "group_" + group id): its
 * last message and how many messages from others came after the user's read mark.
 */
public class V2TIMConversation {
    private final String conversationID;
    private final String userID;
    private final String showName;
    private final String faceUrl;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(String conversationID, String userID, String showName, String faceUrl,
                      int unreadCount, V2TIMMessage lastMessage) {
        this.conversationID = conversationID;
        this.userID = userID;
        this.showName = showName;
        this.faceUrl = faceUrl;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    public String getConversationID() {
        return conversationID;
    }

    /** The peer of a one-to-one conversation; null for a group. */
    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
