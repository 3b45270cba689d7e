/*
 * Waits 100 milliseconds, then animates the list to item 0, suspending throughout.
 */
package com.sh.mdchat.ui.component

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.delay

/** 延迟 100ms 后滚到列表第一项. */
suspend fun scrollToTopAfterDelay(listState: LazyListState) {
    delay(100)
    listState.animateScrollToItem(0)
}
