package com.sh.mdchat.ui.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/** 滚动到指定消息（精确跳转）或回到列表第一项.
 *
 * @param rows 消息行数据列表
 * @param targetKey 目标跳转的唯一消息键
 * @param listState LazyColumn 滚动状态
 * @param newMessageCount 未读新消息累计数
 * @param firstNewMsgKey 首条新消息的唯一键 */
suspend fun scrollToTargetMessage(
    rows: List<MessageRow>,
    targetKey: String?,
    listState: LazyListState,
    newMessageCount: MutableState<Int>,
    firstNewMsgKey: MutableState<String?>,
) {
    val idx = if (targetKey != null)
        // Row keys carry a "msg_" prefix; the index counts in reversed order and becomes the
        // scroll position.
        rows.asReversed().indexOfFirst { it.key == "msg_$targetKey" }
    else -1
    // Null or unfound targets go to item 0; the badge resets either way.
    if (idx >= 0) listState.animateScrollToItem(idx)
    else listState.animateScrollToItem(0)
    newMessageCount.value = 0
    firstNewMsgKey.value = null
}
