/*
 * Keeps one parameterless composable that renders only Empty(), so it can fill a fixed content
 * slot.
 */
@file:Suppress("PropertyName", "ClassName")

package com.sh.mdmine.ui.page

import androidx.compose.runtime.Composable

import com.sh.bridge.ui.component.Empty

object `ComposableSingletons$UserSearchResultPageKt` {

    internal val `lambda$846684476`: @Composable () -> Unit = {
        Empty()
    }
}
