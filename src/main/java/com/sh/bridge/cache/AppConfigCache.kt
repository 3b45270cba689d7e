/*
 * Keeps the night mode and video mute flags in preference-backed properties that default to true,
 * mirrored in Compose state so that readers recompose. Each one-argument setter updates the state
 * first and then saves the value.
 */
package com.sh.bridge.cache

import androidx.compose.runtime.mutableStateOf
import com.sh.bridge.consts.SPKeys
import com.sh.core.spreference.SPreference

object AppConfigCache {
    private var isNightCache: Boolean by SPreference(SPKeys.IS_NIGHT.key, true)
    /**
     * Read from preferences once, when the object is first initialised; after that only the setter
     * changes it.
     */
    private val isNightState = mutableStateOf(isNightCache)
    private fun setNight(isNight: Boolean) {
        isNightState.value = isNight
    }
    fun isNight(): Boolean {
        return isNightState.value
    }
    fun isNight(isNight: Boolean) {
        setNight(isNight)
        isNightCache = isNight
    }

    private var isVideoMuteCache: Boolean by SPreference(SPKeys.VIDEO_MUTE.key, true)
    private val isVideoMuteState = mutableStateOf(isVideoMuteCache)
    private fun setVideoMute(open: Boolean) {
        isVideoMuteState.value = open
    }
    fun isVideoMute(): Boolean {
        return isVideoMuteState.value
    }
    fun isVideoMute(isVideoMute: Boolean) {
        setVideoMute(isVideoMute)
        isVideoMuteCache = isVideoMute
    }
}
