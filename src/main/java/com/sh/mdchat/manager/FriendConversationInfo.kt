package com.sh.mdchat.manager

/**
 * 私聊会话展示数据。
 */
data class FriendConversationInfo(
    val userId: String,
    val conversationID: String,
    val nickname: String,
    val illustration: String? = null,
    val avatar: String? = null,
    val online: Boolean? = null,
    val lastMessageHint: String = "",
    val unreadCount: Int = 0,
    val timestamp: Long = 0L,
)
