package com.sh.mdmap.ui.page.h

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.sh.baseui.banner.BannerData
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.core.utils.NetworkUtils
import com.sh.mutimedia.ui.component.video.RepeatMode
import com.sh.mutimedia.ui.component.video.ResizeMode
import com.sh.mutimedia.ui.component.video.VideoPlayer
import com.sh.mutimedia.ui.component.video.controller.VideoPlayerControllerConfig
import com.sh.mutimedia.ui.component.video.util.MediaUtil

/**
 * Plays the banner video, or shows its cover with a play button until playback is started.
 * Before playing, a dialog can ask for confirmation with the size of the video.
 */
@Composable
private fun BannerVideo(
    modifier: Modifier = Modifier,
    initPlay: Boolean = false,
    video: String,
    covers: List<BannerData>,
    onChangeInitPlay: (Boolean) -> Unit
) {
    val videoMediaItem = MediaUtil.createMediaItem(FileUrlUtil.joinUrl(video))
    // Only the first cover is used.
    val cover = if (covers.isNotEmpty()) covers[0].image else ""
    // Saved state keeps the fetched size across recreation, so it is not requested again.
    var videoMainFileSize by rememberSaveable { mutableLongStateOf(-1L) }

    // -1 means the size of the video file is not known yet
    if (videoMainFileSize == -1L) {
        // This request runs during composition and is issued again on every recomposition while
        // the size is still -1. The callback stores the size in saved state, which stops later
        // requests.
        NetworkUtils.getFileSizeFromUrl(FileUrlUtil.joinUrl(video)) { videoSize ->
            videoMainFileSize = videoSize
        }
    }

    // Updated from onPositionchange so that a re-created player resumes from the last reported
    // position rather than from 0.
    var videoPosition by rememberSaveable { mutableLongStateOf(0) }
    // Mirrors the player's playWhenReady through the listener below. A pause made by the user
    // survives recreation instead of auto-playing again.
    var isPlayWhenReadyState by rememberSaveable { mutableStateOf(true) }
    // Plain remember, not rememberSaveable, so an open dialog is dropped on recreation.
    var showDialog by remember { mutableStateOf(false) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        if (initPlay) {
            VideoPlayer(
                modifier = Modifier.fillMaxSize(),
                mediaItems = listOf(videoMediaItem),
                false,
                startPositionMs = videoPosition,
                isPlayWhenReady = isPlayWhenReadyState,
                true,
                watermarkLogo = false,
                controllerConfig = VideoPlayerControllerConfig.default.copy(
                    showRewindAndFastForwardButton = false,
                    showPlaybackSpeedButton = false,
                    showTrackSelectionButton = false,
                    showFullScreenButton = false,
                    showBottomProgress = false,
                    showTitle = false,
                    keepControllerVisibleOnChange = true
                ),
                repeatMode = RepeatMode.ONE,
                resizeMode = ResizeMode.FIT,
                volume = if (AppConfigCache.isVideoMute) 0f else 1f,
                onPositionchange = { position ->
                    videoPosition = position
                },
                setupPlayer = {
                    addAnalyticsListener(object : AnalyticsListener {
                        override fun onPlayWhenReadyChanged(
                            eventTime: AnalyticsListener.EventTime,
                            playWhenReady: Boolean,
                            reason: Int
                        ) {
                            isPlayWhenReadyState = playWhenReady
                        }
                    })
                }
            )
        } else {
            ShImage(
                imageUrl = cover,
                modifier = Modifier
                    .fillMaxSize()
            )
            ShIcon(
                painterResource(com.sh.mwgame.R.mipmap.game_icon_big_video_play),
                modifier = Modifier
                    .size(23.dp, 31.dp)
                    .align(Alignment.Center)
                    .shSingleClickable {
                        // On Wi-Fi playback starts at once. Otherwise the dialog asks first and
                        // shows the size of the video.
                        if (NetworkUtils.isWifiConnected()) {
                            // Reset to true so that starting from the cover always plays, even if
                            // the video was paused before.
                            isPlayWhenReadyState = true
                            onChangeInitPlay(true)
                        } else {
                            showDialog = true
                        }
                    }
            )
        }
    }
    if (showDialog) {
        CommonDialog(
            title = "继续播放将消耗${FormatUtils.formatFileSize(videoMainFileSize)}流量",
            confirmText = "播放",
            cancelText = "取消",
            onConfirm = {
                isPlayWhenReadyState = true
                showDialog = false
                onChangeInitPlay(true)
            },
            onCancel = {
                showDialog = false
            },
            onDismiss = {
                showDialog = false
            }
        )
    }
}
