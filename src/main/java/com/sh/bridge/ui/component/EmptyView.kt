package com.sh.bridge.ui.component

import androidx.compose.runtime.Composable

/**
 * The plain empty state of a list: [Empty] with its default picture and text.
 */
@Composable
fun EmptyView() {
    Empty()
}
