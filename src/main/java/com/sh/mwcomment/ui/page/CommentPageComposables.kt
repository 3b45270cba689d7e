package com.sh.mwcomment.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.Empty
import com.sh.bridge.ui.component.VerticalSpace

object CommentPageComposables {
    /**
     * Empty placeholder with 32 dp of space below it.
     */
    val emptyWithSpace = @Composable {
        Empty()
        VerticalSpace(32.dp)
    }

    /**
     * Typed with a LazyItemScope receiver so it can be passed as lazy-list item content, giving a
     * 16 dp gap.
     */
    val itemSpacer: (@Composable LazyItemScope.() -> Unit) = {
        VerticalSpace(16.dp)
    }
}

/**
 * What CommentPage's list shows when there are no comments.
 */
internal val CommentPageEmpty = CommentPageComposables.emptyWithSpace

/**
 * The item CommentPage adds after the comments, a gap that keeps the last comment clear of the
 * input bar.
 */
internal val CommentPageLoadingMore = CommentPageComposables.itemSpacer
