package com.sh.baseui.webview

import android.webkit.WebView
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives a [WebView]'s history from outside: navigateBack queues a back step that the web view
 * showing this navigator performs; canGoBack follows the web view's history.
 */
@Stable
class WebViewNavigator(private val coroutineScope: CoroutineScope) {

    private sealed interface NavigationEvent {
        data object Back : NavigationEvent
    }

    // replay = 1 keeps an event sent before the web view is attached.
    private val navigationEvents = MutableSharedFlow<NavigationEvent>(replay = 1)

    var canGoBack: Boolean by mutableStateOf(false)
        internal set

    fun navigateBack() {
        coroutineScope.launch { navigationEvents.emit(NavigationEvent.Back) }
    }

    internal suspend fun WebView.handleNavigationEvents(): Nothing = withContext(Dispatchers.Main) {
        navigationEvents.collect { event ->
            when (event) {
                NavigationEvent.Back -> goBack()
            }
        }
    }
}
