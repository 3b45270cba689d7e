package com.sh.mdchat.ui.component

import androidx.compose.runtime.MutableState

/** 滚动至列表首部附近时重置新消息气泡.
 *
 * @param index 列表索引
 * @param newMessageCount 未读新消息累计数
 * @param firstNewMsgKey 首条新消息的唯一键 */
suspend fun resetNewMessageBadge(
    index: Int,
    newMessageCount: MutableState<Int>,
    firstNewMsgKey: MutableState<String?>,
) {
    // Clears count and key together; when the count is already zero nothing is written.
    if (index <= 2 && newMessageCount.value > 0) {
        newMessageCount.value = 0
        firstNewMsgKey.value = null
    }
}
