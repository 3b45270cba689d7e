package com.sh.mutimedia.ui.component.video.controller

/**
 * Which parts of VideoPlayer's controller are shown. Callers name some buttons differently (for
 * example showFullScreen and showFullScreenButton); a part that has two flags is shown only while
 * both are true, so either one hides it.
 *
 * controllerAutoShow shows the controller whenever playback stops; keepControllerVisibleOnChange
 * keeps it on screen instead of hiding it a few seconds after the last touch. Subtitle and track
 * selection buttons are not offered by this player, so their flags have nothing to show.
 */
data class VideoPlayerControllerConfig(
    val showTitle: Boolean = true,
    val showSpeedAndPitchOverlay: Boolean = true,
    val showPlaybackSpeedButton: Boolean = true,
    val showSubtitleButton: Boolean = false,
    val showTrackSelectionButton: Boolean = false,
    val showCurrentTimeAndTotalTime: Boolean = true,
    val showBufferingProgress: Boolean = true,
    val showBottomProgress: Boolean = true,
    val showForwardIncrementButton: Boolean = true,
    val showBackwardIncrementButton: Boolean = true,
    val showRewindAndFastForwardButton: Boolean = true,
    val showBackTrackButton: Boolean = true,
    val showNextTrackButton: Boolean = true,
    val showRepeatModeButton: Boolean = true,
    val showFullScreen: Boolean = true,
    val showFullScreenButton: Boolean = true,
    val controllerAutoShow: Boolean = true,
    val keepControllerVisibleOnChange: Boolean = false,
) {
    companion object {
        @JvmField
        val default = VideoPlayerControllerConfig()

        @JvmField
        val Default = default
    }
}
