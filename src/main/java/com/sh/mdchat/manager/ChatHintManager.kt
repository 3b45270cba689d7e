package com.sh.mdchat.manager

/**
 * @Description: 聊天返佣口播
 */
object ChatHintManager {

    /**
     * 已关闭口播的会话 ID 集合，仅保存在内存中。
     */
    private val closedConversationIds = mutableSetOf<String>()

    /**
     * 按会话 ID 判断当前聊天页的口播是否已手动关闭。
     */
    fun isHintClosed(conversationID: String): Boolean = conversationID in closedConversationIds

    /**
     * 标记当前会话口播已关闭，仅在当前 APP 进程生命周期内生效。
     */
    fun markHintClosed(conversationID: String) {
        // A set, so marking the same conversation twice has no further effect.
        closedConversationIds.add(conversationID)
    }

    /**
     * 清理所有关闭状态，之后各会话的口播恢复显示。
     */
    fun reset() {
        closedConversationIds.clear()
    }

}
