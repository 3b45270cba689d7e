/*
 * Whenever the view model flags an initial scroll, animates the list to the item whose index
 * equals the number of top entries, then clears the flag.
 */
package com.sh.mwcomment.ui.page

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import com.sh.mwcomment.viewmodel.CommentUiIntent
import com.sh.mwcomment.viewmodel.CommentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class InitScrollCollector(
    private val commentVm: CommentViewModel,
    private val coroutineScope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val top: List<LazyListScope.() -> Unit>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The launch lets emit return at once, and the immediate reset makes later emissions do
        // nothing until the flag is set again.
        if (commentVm.viewStates.initScrollComment) {
            coroutineScope.launch {
                delay(500)
                // For example, three top entries scroll the list to item 3.
                lazyListState.animateScrollToItem(top.size)
            }
            //重置状态
            commentVm.dispatch(CommentUiIntent.ResetInitScrollCommentState)
        }
    }
}
