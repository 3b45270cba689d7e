/*
 * Shows a swipeable banner strip in which an optional video takes the first page and each banner
 * image fills one of the following pages, with a row of page dots on top. MapBanner works out the
 * page count and maps pager pages to either the video or a banner index. BannerVideo shows the
 * first banner image as a cover with a play icon until the caller-owned videoInitPlay flag becomes
 * true. On a network other than Wi-Fi it first asks for confirmation and shows the video's
 * download size. The playback position and playing flag are saved so they survive recomposition
 * and state restoration.
 */
package com.sh.mwgame.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.analytics.AnalyticsListener

import coil.compose.AsyncImage

import com.sh.baseui.banner.BannerData
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.cache.NetworkTypeCache
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.NetworkType
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.dialog.CommonDialog
import com.sh.bridge.ui.theme.Color00FFD2
import com.sh.bridge.ui.theme.ColorA6A6A7
import com.sh.bridge.util.FileUrlUtil
import com.sh.bridge.util.FormatUtils
import com.sh.core.utils.NetworkUtils
import com.sh.mutimedia.ui.component.video.RepeatMode
import com.sh.mutimedia.ui.component.video.ResizeMode
import com.sh.mutimedia.ui.component.video.VideoPlayer
import com.sh.mutimedia.ui.component.video.controller.VideoPlayerControllerConfig
import com.sh.mutimedia.ui.component.video.util.MediaUtil
import com.sh.mwgame.R

/**
 * The caller owns the videoInitPlay flag, and this composable only requests a change through
 * onChangeVideoInitPlay, so the caller must store the new value for the player to appear.
 */
@Composable
fun MapBanner(
    videoInitPlay:Boolean = false,
    video: String? = null,
    banners: List<BannerData>,
    onChangeVideoInitPlay:( Boolean)->Unit
) {
    // A null or empty video counts as no video, so with no banners either, nothing is drawn at
    // all.
    if ((video == null || video.isEmpty()) && banners.isEmpty()) return
    // The video adds one page ahead of the banners, so three banners plus a video give four pages,
    // and three banners alone give three.
    val totalPageCount = banners.size+if (video!=null && video.isNotEmpty()) 1 else 0
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = {totalPageCount }
    )
    // Height follows width, so a 360dp-wide banner is about 203.5dp tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.768868f),
        contentAlignment = Alignment.TopStart
    ) {
        HorizontalPager(
            state = pagerState
        ) { page ->
            if (page == 0 && video != null && video.isNotEmpty()) {
                // The whole banner list is passed along so that the video can use the first banner
                // image as its cover.
                BannerVideo(Modifier.fillMaxSize().align(Alignment.Center),videoInitPlay, video, banners, onChangeVideoInitPlay)
            } else {
                // When the video occupies page 0, the index shifts back by one, so page 2 shows
                // banners[1]; without a video, page 2 shows banners[2].
                AsyncImage(
                    model = banners[page - if (video != null && video.isNotEmpty()) 1 else 0].image,
                    contentDescription = "banner图片",
                    modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // A single page gets no indicator dots.
        if (totalPageCount > 1) {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(11.dp),
                verticalAlignment = Alignment.Top)
            {
                // There is one dot per page, and the current page's dot is drawn wider at 22dp and
                // in the highlight colour, while the others are 8dp grey circles.
                for (i in 0..<totalPageCount) {
                    val color = if (i == pagerState.currentPage) Color00FFD2 else ColorA6A6A7
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .width(if (i == pagerState.currentPage) 22.dp else 8.dp)
                            .height(8.dp)
                            .background(color)
                    )
                }
            }
        }
    }
}

/**
 * Switches between a cover with a play button and a looping player, depending on initPlay, and
 * gates the first play on the network type.
 */
@Composable
private fun BannerVideo(modifier: Modifier = Modifier,initPlay: Boolean = false,video: String, covers: List<BannerData>, onChangeInitPlay:( Boolean)->Unit) {
    // The media item is rebuilt on each recomposition from the joined video URL.
    val item = MediaUtil.createMediaItem(
        FileUrlUtil.joinUrl(video)
    )

    val cover = if(covers.isEmpty()) "" else covers[0].image

    // 使用 rememberSaveable 来保存视频播放位置
    val videoPlaybackPosition = rememberSaveable { mutableLongStateOf(0L) }
    // Starts as true so that the player plays as soon as it is shown, and afterwards mirrors the
    // player's own play-when-ready state through the analytics listener.
    val isPlaying = rememberSaveable { mutableStateOf(true) }

    // Uses plain remember, unlike the other state here, so an open dialog is not restored after
    // the state is recreated.
    val showNetworkDialog = remember { mutableStateOf(false) }

    // -1 marks the size as not yet known, and the size request is only issued while the value is
    // still -1.
    val videoSize = rememberSaveable { mutableLongStateOf(-1L) }
    if(videoSize.longValue == -1L){
        NetworkUtils.getFileSizeFromUrl(FileUrlUtil.joinUrl(video)){
            videoSize.longValue = it
        }
    }

    Box(modifier){
        // The cover and play icon stay until the parent flips initPlay to true through the
        // callback.
        if(!initPlay) {
            ShImage(cover, Modifier.fillMaxSize())
            ShIcon(
                painterResource(R.mipmap.game_icon_big_video_play),
                Modifier
                    .size(23.dp, 31.dp)
                    .align(Alignment.Center)
                    .shSingleClickable {
                        // Off Wi-Fi, the tap only opens the data-usage dialog; on Wi-Fi it starts
                        // playback straight away, just as the dialog's confirm button does.
                        if (NetworkTypeCache.currentNetworkType != NetworkType.WIFI) {
                            showNetworkDialog.value = true
                        } else {
                            isPlaying.value = true
                            onChangeInitPlay(true)
                        }
                    }
            )
        }else{
            // Keeps the default controller but hides the subtitle, seek-increment, track, and
            // repeat buttons, leaving fullscreen available.
            val playerControllerConfig = VideoPlayerControllerConfig.Default.copy(
                showSubtitleButton = false,
                showForwardIncrementButton = false,
                showBackwardIncrementButton = false,
                showBackTrackButton = false,
                showNextTrackButton = false,
                showRepeatModeButton = false,
                showFullScreenButton = true
            )
            // Playback resumes from the saved position, loops the single item, and is silent when
            // the app's video-mute setting is on.
            VideoPlayer(
                Modifier.fillMaxSize(),
                listOf(item),
                handleLifecycle = false,
                startPosition = videoPlaybackPosition.longValue,
                isPlaying = isPlaying.value,
                usePlayerController = true,
                playerControllerConfig = playerControllerConfig,
                repeatMode = RepeatMode.ONE,
                resizeMode = ResizeMode.FIT,
                volume = if(AppConfigCache.isVideoMute()) 0f else 1f, // 音量范围从0f到1f
                onProgressChange = { currentProgress ->
                    // 当播放进度发生变化时更新播放位置
                    videoPlaybackPosition.longValue = currentProgress
                },
                enablePip = false,
                enablePipWhenBackPressed = false,
                handleAudioFocus = false,
                configure = {
                    addAnalyticsListener(object : AnalyticsListener{
                        // Writing playWhenReady back into isPlaying keeps a pause made from the
                        // controller from being overridden by the isPlaying value passed on the
                        // next recomposition.
                        override fun onPlayWhenReadyChanged(
                            eventTime: AnalyticsListener.EventTime,
                            playWhenReady: Boolean,
                            reason: Int
                        ) {
                            //监听播放状态变化
                            isPlaying.value = playWhenReady
                        }
                    })
                }
            )
        }
    }

    // Confirming plays the video exactly as a tap on Wi-Fi does, while cancelling or dismissing
    // only closes the dialog and leaves the cover in place.
    if (showNetworkDialog.value) {
        CommonDialog(
            message = "继续播放将消耗${FormatUtils.formatFileSize(videoSize.longValue)}流量",
            confirmText = "播放",
            cancelText = "取消",
            onConfirm = {
                isPlaying.value = true
                onChangeInitPlay(true)
                showNetworkDialog.value = false
            },
            onCancel = {
                showNetworkDialog.value = false
            },
            onDismiss = {
                showNetworkDialog.value = false
            }
        )
    }
}
