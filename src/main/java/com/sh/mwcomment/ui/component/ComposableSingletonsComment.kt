/*
 * Shared composable lambdas: two author badges that ignore their String argument and fill their
 * bounds with a fixed icon, plus a no-op column slot. Top-level values give callers one lambda
 * instance each.
 */
package com.sh.mwcomment.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.sh.bridge.ui.component.ShIcon
import com.sh.mwcomment.R

// Author badge for article comments
internal val commentAuthorIcon: @Composable (String) -> Unit = {
    ShIcon(
        painterResource(R.mipmap.comment_icon_author),
        Modifier.fillMaxSize(),
    )
}

// Author badge for map comments
internal val mapCommentAuthorIcon: @Composable (String) -> Unit = {
    ShIcon(
        painterResource(R.mipmap.comment_icon_map_author),
        Modifier.fillMaxSize(),
    )
}

/**
 * Column slot content that draws nothing.
 */
internal val emptyColumnContent: @Composable ColumnScope.() -> Unit = {}
