@file:JvmName("WebViewNavigatorKt")

package com.sh.baseui.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope

/**
 * Creates and remembers a [WebViewNavigator].
 *
 * @param coroutineScope The coroutine scope to use for navigation actions.
 */
@Composable
fun rememberWebViewNavigator(
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
): WebViewNavigator {
    // Keyed on the scope, so recompositions reuse one navigator until a different scope is passed.
    return remember(coroutineScope) {
        WebViewNavigator(coroutineScope)
    }
}
