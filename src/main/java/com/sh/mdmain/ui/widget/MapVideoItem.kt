/*
 * Renders one map entry in a list as a card: an optional description, a looping muted-or-audible
 * video over a cover image, and a row with icon, name, tags and a page-specific action.
 * MapVideoItem builds the card and picks its layout from MapItemPageType, then hands the video
 * fields to MapVideo and the identity fields to MapInfo, which draws each tag through TagItem. The
 * caller's playing flag flows into MapVideo, where a LaunchedEffect plays or pauses the ExoPlayer
 * that VideoPlayer hands back. The playback position and the mute setting read from AppConfigCache
 * drive the remaining-time label, the volume icon and the progress bar.
 */
package com.sh.mdmain.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.navigation.NavHostController
import com.sh.bridge.cache.AppConfigCache
import com.sh.bridge.consts.MapItemPageType
import com.sh.bridge.ktx.shSingleClickable
import com.sh.bridge.ui.component.HorizontalButton
import com.sh.bridge.ui.component.HorizontalSpace
import com.sh.bridge.ui.component.ShIcon
import com.sh.bridge.ui.component.ShImage
import com.sh.bridge.ui.component.VerticalSpace
import com.sh.bridge.ui.theme.ZjmsPlatformTheme
import com.sh.bridge.ui.theme.color1AFFC6
import com.sh.bridge.ui.theme.color4482AE
import com.sh.bridge.ui.theme.color46B7B6
import com.sh.bridge.ui.theme.color51DD8D
import com.sh.bridge.ui.theme.color56A3C0
import com.sh.bridge.ui.theme.colorFE6256
import com.sh.bridge.util.FileUrlUtil
import com.sh.commondata.api.common.bean.MapInfo
import com.sh.commondata.api.common.bean.Tag
import com.sh.core.utils.DateTimeFormatUtils
import com.sh.mdmain.R
import com.sh.mutimedia.ui.component.video.RepeatMode
import com.sh.mutimedia.ui.component.video.ResizeMode
import com.sh.mutimedia.ui.component.video.VideoPlayer
import com.sh.mutimedia.ui.component.video.controller.VideoPlayerControllerConfig
import com.sh.mutimedia.ui.component.video.util.MediaUtil
import kotlin.math.abs

/**
 * Builds the card for one map; pageType decides whether the description sits above the video
 * (RECOMMEND) or below the info row (TEST_ROOM), and which widget sits at the row's end; any other
 * page type shows neither.
 */
@Composable
fun MapVideoItem(
    navController: NavHostController,
    map: MapInfo,
    pageType: MapItemPageType,
    playing: Boolean = false
) {
    // Both the whole card and the TEST_ROOM button call this same lambda, so the two always open
    // the detail route for this map's id.
    val onClick = {
        navController.navigate("/map/MapDetail/${map.id}")
    }
    // The click goes through shSingleClickable together with an event key and a map holding the
    // map id and the page type's value.
    Column(
        Modifier
            .fillMaxWidth()
            .background(ZjmsPlatformTheme.colors.largeCardBackground)
            .shSingleClickable(
                "MAP_ITEM_CLICK",
                mutableMapOf(
                    "mapId" to map.id,
                    "pageType" to pageType.type
                ),
                onClick = onClick
            )
    ) {
        VerticalSpace(13.dp)
        // For RECOMMEND the description comes first, cut to two lines with an ellipsis; a null
        // description draws an empty text and still keeps the 15.dp gap below it.
        if (pageType == MapItemPageType.RECOMMEND) {
            Text(
                text = map.description ?: "",
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .fillMaxWidth(),
                color = ZjmsPlatformTheme.colors.text1Color,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            VerticalSpace(15.dp)
        }
        // Null URLs become empty strings; MapVideo then shows only the cover image when the video
        // URL is empty.
        MapVideo(
            videoUrl = map.videoUrl ?: "",
            coverImage = map.advertiseImg ?: "",
            playing = playing
        )
        VerticalSpace(12.dp)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            HorizontalSpace(16.dp)
            // The weight of 1f lets the info column take all width left after the trailing widget
            // and spacers; a null newOne counts as not new.
            MapInfo(
                Modifier.weight(1f),
                map.icon ?: "",
                map.name ?: "",
                map.tags,
                map.newOne == true
            )
            when (pageType) {
                MapItemPageType.RECOMMEND -> {
                    // The score block appears only when mapScore is not null; a score of 4.5
                    // prints "4.5", while 0 or a negative score prints the no-score text instead.
                    map.mapScore?.let {
                        Row {
                            ShIcon(
                                painter = painterResource(com.sh.bridge.R.mipmap.game_ic_map_list_score),
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .width(12.dp)
                                    .height(11.dp)
                            )
                            HorizontalSpace(5.dp)
                            Text(
                                text = if (it > 0) it.toString() else "暂无评分",
                                color = color51DD8D,
                                fontSize = 12.sp,
                                modifier = Modifier.align(Alignment.CenterVertically)
                            )
                        }
                    }
                }

                // TEST_ROOM puts a gradient button over the remaining test count; the button
                // reuses onClick, so it does the same as tapping the card.
                MapItemPageType.TEST_ROOM -> {
                    Column {
                        HorizontalButton(
                            text = "立即体验",
                            modifier = Modifier
                                .width(70.dp)
                                .height(24.dp),
                            leftColor = color46B7B6,
                            rightColor = color4482AE,
                            textColor = Color.White,
                            fontSize = 14.sp,
                            cornerRadius = 12.dp,
                            singleClick = onClick
                        )
                        VerticalSpace(6.dp)
                        Text(
                            text = "剩余资格：${map.remainTestCount}",
                            color = color56A3C0,
                            fontSize = 10.sp
                        )
                    }
                }

                else -> {}
            }
            HorizontalSpace(17.dp)
        }
        // TEST_ROOM shows the description after the info row, in white, cut to two lines.
        if (pageType == MapItemPageType.TEST_ROOM) {
            VerticalSpace(17.dp)
            Text(
                text = map.description ?: "",
                color = Color.White,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                maxLines = 2
            )
        }
        VerticalSpace(10.dp)
    }
}

/**
 * Shows the cover image and, only when a video URL exists, a looping player above it with a
 * remaining-time label, a mute toggle and a thin progress bar.
 */
@Composable
private fun MapVideo(videoUrl: String, coverImage: String, playing: Boolean) {
    // The media item is rebuilt on every recomposition from the joined URL.
    val mediaItem = MediaUtil.createMediaItem(FileUrlUtil.joinUrl(videoUrl))
    // Saved across configuration changes, so playback resumes from the last reported position;
    // VideoPlayer updates it through onPositionMsChanged.
    var position by rememberSaveable { mutableLongStateOf(0L) }
    // Starts from the caller's playing flag, then follows the player's own state through the
    // analytics listener.
    var isPlaying by rememberSaveable { mutableStateOf(playing) }
    // Only remembered, not saved, so after recreation it stays null until VideoPlayer's callback
    // runs again.
    var exoPlayer: ExoPlayer? by remember { mutableStateOf(null) }
    // This starts playback when playing turns true and pauses it when playing turns false.
    // The player reference comes from the VideoPlayer callback, so it stays null until that
    // callback has run.
    LaunchedEffect(key1 = playing) {
        if (playing) {
            exoPlayer?.play()
        } else {
            exoPlayer?.pause()
        }
    }
    // The box is clipped to its bounds and then to 7.dp rounded corners, so both the cover and the
    // player inside share the rounded outline.
    Box(
        Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .aspectRatio(1.7720207f)
            .clipToBounds()
            .clip(RoundedCornerShape(7.dp))
    ) {
        ShImage(
            imageUrl = FileUrlUtil.joinUrl(coverImage),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // With an empty URL the Card and player are never composed, and the cover image is all
        // that shows.
        if (videoUrl.isNotEmpty()) {
            Card(modifier = Modifier.fillMaxSize(), shape = RoundedCornerShape(8.dp)) {
                Box(
                    Modifier.fillMaxSize()
                ) {
                    // The built-in controller is off and its buttons are hidden; volume is 0 or 1
                    // depending on the mute flag at composition time, and RepeatMode.ONE loops the
                    // single item.
                    VideoPlayer(
                        mediaItems = listOf(mediaItem),
                        modifier = Modifier.fillMaxSize(),
                        initialPositionMs = position,
                        playWhenReady = isPlaying,
                        repeatMode = RepeatMode.ONE,
                        onPositionMsChanged = { position = it },
                        volume = if (AppConfigCache.isVideoMute()) 0f else 1f,
                        resizeMode = ResizeMode.FIT,
                        controllerConfig = VideoPlayerControllerConfig.default.copy(
                            showSubtitleButton = false,
                            showCurrentTimeAndTotalTime = false,
                            showBufferingProgress = false,
                            showForwardIncrementButton = false,
                            showBackwardIncrementButton = false,
                            showBackTrackButton = false,
                            showNextTrackButton = false,
                            showRepeatModeButton = false,
                            showFullScreenButton = false,
                        ),
                        useController = false,
                    ) {
                        // Keeps the player so the LaunchedEffect above and the time and progress
                        // readouts can use it.
                        exoPlayer = this
                        addAnalyticsListener(object : AnalyticsListener {
                            override fun onIsPlayingChanged(
                                eventTime: AnalyticsListener.EventTime,
                                playingNow: Boolean
                            ) {
                                // Writes the player's real playing state back into isPlaying,
                                // which is passed on as playWhenReady.
                                isPlaying = playingNow
                            }
                        })
                    }
                    // While the player is null its duration counts as 0.
                    var remainTime =
                        (exoPlayer?.duration ?: 0) - position
                    // Treat implausibly large remaining times as zero
                    if (abs(remainTime) > 300 * 60 * 1000) {
                        remainTime = 0
                    }
                    // The hour check divides milliseconds down to whole hours: 3,900,000 ms gives
                    // 3900 s, 65 min, 1 h, so formatTimeWithHour is used; 1,800,000 ms gives 0 h
                    // and formatTimeWithMinute. The cap above is 300 × 60 × 1000 = 18,000,000 ms.
                    Text(
                        text = if (remainTime / 1000 / 60 / 60 > 0) {
                            DateTimeFormatUtils.formatTimeWithHour(remainTime)
                        } else {
                            DateTimeFormatUtils.formatTimeWithMinute(remainTime)
                        },
                        modifier = Modifier
                            .padding(start = 7.dp, bottom = 12.dp)
                            .align(Alignment.BottomStart),
                        color = Color.White,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // A 48.dp touch area at the bottom right flips the stored mute flag; the small
                    // icon inside does not limit the tap area.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .align(Alignment.BottomEnd)
                            .clickable {
                                AppConfigCache.isVideoMute(!AppConfigCache.isVideoMute())
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon is chosen from the same stored flag that sets the volume.
                        ShIcon(
                            painter = painterResource(
                                if (AppConfigCache.isVideoMute()) {
                                    R.mipmap.home_ic_volume_mute
                                } else {
                                    R.mipmap.home_ic_volume
                                }
                            ),
                            modifier = Modifier.size(width = 14.dp, height = 11.dp)
                        )
                    }
                    // Progress is position over duration, read when the bar draws; at 15,000 ms of
                    // a 60,000 ms video it is 0.25. The stop indicator is drawn as nothing.
                    LinearProgressIndicator(
                        progress = {
                            position.toFloat() / (exoPlayer?.duration ?: 0L)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .align(Alignment.BottomCenter),
                        color = color1AFFC6,
                        trackColor = Color.Black.copy(alpha = 0.5f),
                        gapSize = (-4).dp,
                        drawStopIndicator = { }
                    )
                }
            }
        }
    }
}

/**
 * Lays out the map icon next to a column with the name, an optional NEW label and a row of tags.
 */
@Composable
private fun MapInfo(
    modifier: Modifier,
    mapIcon: String,
    mapName: String,
    tags: List<Tag>?,
    isNew: Boolean
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ShImage(
            FileUrlUtil.joinUrl(mapIcon),
            Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(7.dp))
        )
        HorizontalSpace(7.dp)
        Column(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = mapName,
                    color = ZjmsPlatformTheme.colors.text1Color,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The NEW label is placed 8.dp after the name only when isNew is true.
                if (isNew) {
                    HorizontalSpace(8.dp)
                    Text(
                        text = "NEW",
                        color = colorFE6256,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // A null tag list draws nothing, not even the 4.dp spacer; an empty list draws the
            // spacer and an empty row.
            tags?.let {
                VerticalSpace(4.dp)
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier.fillMaxWidth().height(12.dp)
                ) {
                    tags.forEach {
                        TagItem(tag = it.name ?: "")
                    }
                }
            }
        }
    }
}

/**
 * Draws one tag as a rounded chip at least 28.dp wide and 12.dp tall; a null tag name arrives here
 * as an empty string.
 */
@Composable
private fun TagItem(tag: String) {
    Box(
        Modifier
            .defaultMinSize(minWidth = 28.dp)
            .height(12.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(ZjmsPlatformTheme.colors.tagBackground)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = tag,
            color = ZjmsPlatformTheme.colors.text3Color,
            fontSize = 10.sp,
        )
    }
}
