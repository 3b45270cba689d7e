package com.sh.baseui.pullrefresh

/**
 * Phase of the pull-to-refresh indicator: hidden, being pulled, pulled past the threshold, or
 * held open while refreshing until the caller sets another state.
 */
enum class RefreshIndicatorState {
    Default,
    PullingDown,
    ReachedThreshold,
    Refreshing
}
