/*
 * Wraps an optional loadMore callback as a suspend effect body. A null callback does nothing.
 */
package com.sh.baseui.loadmore

import kotlinx.coroutines.CoroutineScope

private class LoadMoreLazyColumnEffect(
    private val loadMore: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadMore?.invoke()
    }
}
