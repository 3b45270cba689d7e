/*
 * Holds six composable lambdas, and each one draws a single bundled article tag icon (activity,
 * notice or selected) through ShIcon at its default size. Each icon is drawn by two values, a
 * plain one and an Alt one, that use the same resource. Because they are top-level vals, each
 * lambda is created once and shared by every caller.
 */
package com.sh.mdcommunity.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.sh.bridge.ui.component.ShIcon
import com.sh.mdcommunity.R

// Article tag icons; the String argument is not used.

internal val activityTagIcon: @Composable (String) -> Unit = {
    ShIcon(
        painterResource(R.mipmap.community_icon_article_tag_activity)
    )
}

internal val noticeTagIcon: @Composable (String) -> Unit = {
    ShIcon(
        painterResource(R.mipmap.community_icon_article_tag_notice)
    )
}

internal val selectedTagIcon: @Composable (String) -> Unit = {
    ShIcon(
        painterResource(R.mipmap.community_icon_article_tag_selected)
    )
}

internal val activityTagIconAlt: @Composable (String) -> Unit = {
    ShIcon(
        painterResource(R.mipmap.community_icon_article_tag_activity)
    )
}

internal val noticeTagIconAlt: @Composable (String) -> Unit = {
    ShIcon(
        painterResource(R.mipmap.community_icon_article_tag_notice)
    )
}

internal val selectedTagIconAlt: @Composable (String) -> Unit = {
    ShIcon(
        painterResource(R.mipmap.community_icon_article_tag_selected)
    )
}
