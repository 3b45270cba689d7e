/*
 * Reacts to one arriving message: near item 0 the list animates back to index 0; otherwise the
 * position is kept, the unread count grows and the first text, room-share or system item's key is
 * remembered.
 */
package com.sh.mdchat.ui.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.sh.mdchat.viewmodel.ChatItem

/** 处理新到消息时的滚动判断:
 * 在接近列表首部时自动滚动,否则累加新消息计数而不滚动.
 *
 * @param item 收到的新消息项
 * @param listState LazyColumn 滚动状态
 * @param firstNewMsgKey 首条新消息的唯一键
 * @param newMessageCount 未读新消息累计数 */
suspend fun handleIncomingItem(
    item: ChatItem,
    listState: LazyListState,
    firstNewMsgKey: MutableState<String?>,
    newMessageCount: MutableState<Int>,
) {
    // Indices 0 to 2 count as near item 0; index 3 already takes the counting branch.
    val atBottom = listState.firstVisibleItemIndex <= 2
    if (atBottom) {
        listState.animateScrollToItem(0)
    } else {
        // The first qualifying key stays until something clears it to null.
        if (firstNewMsgKey.value == null &&
            (item is ChatItem.Text ||
                    item is ChatItem.ShareRoom ||
                    item is ChatItem.SystemMessage)
        ) {
            firstNewMsgKey.value = item.uniqueKey
        }
        newMessageCount.value++
    }
}
