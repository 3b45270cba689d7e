package com.sh.mutimedia.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.sh.bridge.ui.component.HorizontalSpace

/**
 * Each gap is stored once as a val here, so every composition reuses the same lambda instance.
 */
internal object ComposableSingletonsImageSelectorPage {

    // 16dp horizontal gap used as a lazy list item
    internal val leadingGap: @Composable LazyItemScope.() -> Unit = {
        HorizontalSpace(16.dp)
    }

    // 16dp horizontal gap used as a lazy list item
    internal val trailingGap: @Composable LazyItemScope.() -> Unit = {
        HorizontalSpace(16.dp)
    }
}
