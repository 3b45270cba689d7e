package com.sh.mdchat.manager

/**
 * 私聊会话展示数据。
 */
data class FriendConversationInfo(
    val userId: String,
    val conversationID: String,
    val nickname: String,
    val coverImage: String? = null,
    val coverImageBorder: String? = null,
    val online: Boolean? = null,
    val lastMessageHint: String = "",
    val unReadCount: Int = 0,
    val timestamp: Long = 0L,
)
