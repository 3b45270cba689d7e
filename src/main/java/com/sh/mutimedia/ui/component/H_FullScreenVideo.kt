/*
 * Shows a raw-resource video as a muted backdrop that fills its parent, zoomed to its bounds and
 * set to repeat. It does not start playing as soon as it is ready. Picture-in-picture, audio-focus
 * handling and the player controller are all turned off.
 */
package com.sh.mutimedia.ui.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sh.mutimedia.ui.component.video.RepeatMode
import com.sh.mutimedia.ui.component.video.ResizeMode
import com.sh.mutimedia.ui.component.video.VideoPlayer
import com.sh.mutimedia.ui.component.video.controller.VideoPlayerControllerConfig
import com.sh.mutimedia.ui.component.video.util.MediaUtil

@Composable
fun H_FullScreenVideo(rawRes: Int) {
    // The list holds only one media item, so RepeatMode.ALL keeps replaying that same clip. The
    // controller config copies the default with every button hidden.
    VideoPlayer(
        modifier = Modifier.fillMaxSize(),
        videoPlayerMediaItemList = mutableListOf(MediaUtil.createRawResourceMediaItem(rawRes)),
        playWhenReady = false,
        isMuted = true,
        usePlayerController = false,
        videoPlayerControllerConfig = VideoPlayerControllerConfig.default.copy(
            showFullScreen = false,
            showSpeedAndPitchOverlay = false,
            showSubtitleButton = false,
            showBackTrackButton = false,
            showNextTrackButton = false,
            showRepeatModeButton = false,
            controllerAutoShow = true,
        ),
        repeatMode = RepeatMode.ALL,
        resizeMode = ResizeMode.ZOOM,
        enablePip = false,
        enablePipWhenBackPressed = false,
        handleAudioFocus = false,
    )
}
