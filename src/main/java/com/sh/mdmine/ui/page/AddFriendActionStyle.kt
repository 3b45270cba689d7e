/*
 * Groups an add-friend action's icon resource, label text and background modifier.
 */
package com.sh.mdmine.ui.page

import androidx.compose.ui.Modifier

private data class AddFriendActionStyle(
    val iconRes: Int,
    val text: String,
    val background: Modifier,
)
