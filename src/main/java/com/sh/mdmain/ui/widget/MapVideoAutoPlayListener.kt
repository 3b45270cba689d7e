/*
 * Mirrors the player's play-when-ready flag into a Compose state, so composables reading it
 * recompose on play or pause.
 */
package com.sh.mdmain.ui.widget

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.analytics.AnalyticsListener

/**
 * 地图视频自动播放监听
 *
 */
class MapVideoAutoPlayListener(private val autoPlayDelegate: MutableState<Boolean>) :
    AnalyticsListener {
    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        reason: Int
    ) {
        // The reason code is ignored, so every kind of change updates the state the same way.
        autoPlayDelegate.value = playWhenReady
    }
}
