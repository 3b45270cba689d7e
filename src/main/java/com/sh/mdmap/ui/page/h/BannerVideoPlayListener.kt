/*
 * Copies the player's playWhenReady flag into shared Compose state, so anything reading autoPlay
 * recomposes on each change.
 */
package com.sh.mdmap.ui.page.h

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.analytics.AnalyticsListener

internal class BannerVideoPlayListener(private val autoPlay: MutableState<Boolean>) :
    AnalyticsListener {

    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        reason: Int
    ) {
        // The reason argument is ignored, so every cause of change is treated alike.
        autoPlay.value = playWhenReady
    }
}
