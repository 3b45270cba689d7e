package com.sh.mdcommunity.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Content of one lazy-list item drawn from its index; an implementation can be passed as the
 * itemContent of `items(count) { index -> }`.
 */
typealias ItemContentTemplate = @Composable (LazyItemScope, Int) -> Unit
