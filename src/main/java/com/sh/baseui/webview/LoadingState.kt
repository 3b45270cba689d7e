package com.sh.baseui.webview

/**
 * A page load moves through these states, and only Loading carries a progress value.
 */
sealed class LoadingState {
    /**
     * The [WebView] has just been created.
     */
    data object Initializing : LoadingState()

    /**
     * The [WebView] is currently at [WebView.getProgress] = [progress]
     */
    data class Loading(
        val progress: Float,
    ) : LoadingState()

    /**
     * The [WebView] has finished loading.
     */
    data object Finished : LoadingState()
}
