package com.sh.mutimedia.ui.component.video

import android.app.PictureInPictureParams
import android.os.Build
import android.view.TextureView
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.AudioAttributes
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.sh.mutimedia.ui.component.video.cache.VideoPlayerCacheManager
import com.sh.mutimedia.ui.component.video.controller.VideoPlayerController
import com.sh.mutimedia.ui.component.video.controller.VideoPlayerControllerConfig
import com.sh.mutimedia.ui.component.video.uri.VideoPlayerMediaItem
import com.sh.mutimedia.ui.component.video.util.findActivity
import com.sh.mutimedia.ui.component.video.util.setFullScreen
import kotlinx.coroutines.delay

/**
 * Plays a list of videos with media3's ExoPlayer on a TextureView, with an optional Compose
 * controller. The player is made once per composition and released when it leaves.
 *
 * Callers name some arguments differently. Each such argument also has its other names further
 * down the list, whose default is the name before it, so whichever name a caller uses takes
 * effect: items / videoPlayerMediaItemList (mediaItems), initialPositionMs / startPosition
 * (startPositionMs), playWhenReady / isPlaying (isPlayWhenReady), useController
 * (usePlayerController), playerControllerConfig / videoPlayerControllerConfig (controllerConfig),
 * onPositionMsChanged / onProgressChange (onPositionchange) and configure / setupPlayer, which
 * runs once on the new player and may be given as the trailing lambda.
 *
 * @param handleLifecycle pauses when the screen is paused and resumes if it was playing
 * @param startPositionMs where the first item starts
 * @param watermarkLogo draws the app's logo over the top start corner of the video
 * @param volume 0f to 1f; isMuted plays silently whatever the volume
 * @param onPositionchange the playback position in ms, reported while it changes
 * @param enablePip with enablePipWhenBackPressed, back enters picture-in-picture (Android 8+)
 * when the activity allows it, and goes back as usual when it does not
 * @param handleAudioFocus takes audio focus while playing and pauses when another app takes it
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoPlayer(
    modifier: Modifier = Modifier,
    mediaItems: List<VideoPlayerMediaItem> = emptyList(),
    handleLifecycle: Boolean = true,
    startPositionMs: Long = 0L,
    isPlayWhenReady: Boolean = true,
    usePlayerController: Boolean = true,
    watermarkLogo: Boolean = false,
    controllerConfig: VideoPlayerControllerConfig = VideoPlayerControllerConfig.default,
    repeatMode: RepeatMode? = null,
    resizeMode: ResizeMode = ResizeMode.FIT,
    volume: Float = 1f,
    isMuted: Boolean = false,
    onPositionchange: (Long) -> Unit = {},
    enablePip: Boolean = false,
    enablePipWhenBackPressed: Boolean = false,
    handleAudioFocus: Boolean = true,
    items: List<VideoPlayerMediaItem> = mediaItems,
    videoPlayerMediaItemList: List<VideoPlayerMediaItem> = items,
    initialPositionMs: Long = startPositionMs,
    startPosition: Long = initialPositionMs,
    playWhenReady: Boolean = isPlayWhenReady,
    isPlaying: Boolean = playWhenReady,
    useController: Boolean = usePlayerController,
    playerControllerConfig: VideoPlayerControllerConfig = controllerConfig,
    videoPlayerControllerConfig: VideoPlayerControllerConfig = playerControllerConfig,
    onPositionMsChanged: (Long) -> Unit = onPositionchange,
    onProgressChange: (Long) -> Unit = onPositionMsChanged,
    configure: ExoPlayer.() -> Unit = {},
    setupPlayer: ExoPlayer.() -> Unit = configure,
) {
    val context = LocalContext.current
    val state = remember { VideoPlayerState() }
    val player = remember {
        ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(VideoPlayerCacheManager.dataSourceFactory(context)))
            .setAudioAttributes(AudioAttributes.DEFAULT, handleAudioFocus)
            .setSeekBackIncrementMs(SEEK_INCREMENT_MS)
            .setSeekForwardIncrementMs(SEEK_INCREMENT_MS)
            .build()
            .also { it.setupPlayer() }
    }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                state.update(player)
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }
    LaunchedEffect(videoPlayerMediaItemList) {
        player.setMediaItems(videoPlayerMediaItemList.map { it.toMediaItem() }, 0, startPosition)
        player.prepare()
    }
    LaunchedEffect(isPlaying) { player.playWhenReady = isPlaying }
    LaunchedEffect(repeatMode) { player.repeatMode = repeatMode?.playerRepeatMode ?: Player.REPEAT_MODE_OFF }
    LaunchedEffect(volume, isMuted) { player.volume = if (isMuted) 0f else volume }
    val onPosition by rememberUpdatedState(onProgressChange)
    LaunchedEffect(player) {
        while (true) {
            state.update(player)
            if (state.positionMs != state.reportedPositionMs) {
                state.reportedPositionMs = state.positionMs
                onPosition(state.positionMs)
            }
            delay(POSITION_INTERVAL_MS)
        }
    }
    if (handleLifecycle) {
        PauseWithLifecycle(player)
    }
    if (enablePip && enablePipWhenBackPressed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        PipOnBackPressed(player)
    }

    var fullScreen by remember { mutableStateOf(false) }
    val content: @Composable (Modifier) -> Unit = { contentModifier ->
        Box(modifier = contentModifier.background(Color.Black), contentAlignment = Alignment.Center) {
            PlayerSurface(player, state.videoSize, resizeMode, Modifier.fillMaxSize())
            if (watermarkLogo) {
                VideoWatermark(Modifier.align(Alignment.TopStart))
            }
            VideoPlayerController(
                player = player,
                state = state,
                config = videoPlayerControllerConfig,
                visibleControls = useController,
                fullScreen = fullScreen,
                onFullScreenChange = { fullScreen = it },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
    if (fullScreen) {
        // The player moves to a full-screen dialog and comes back when it closes.
        Box(modifier = modifier.background(Color.Black))
        Dialog(
            onDismissRequest = { fullScreen = false },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            (LocalView.current.parent as? DialogWindowProvider)?.window?.let { window ->
                DisposableEffect(window) {
                    window.setFullScreen(true)
                    onDispose { }
                }
            }
            content(Modifier.fillMaxSize())
        }
    } else {
        content(modifier)
    }
}

private const val SEEK_INCREMENT_MS = 10_000L
private const val POSITION_INTERVAL_MS = 500L

/**
 * What the controller shows, kept in Compose state and refreshed from the player's events and a
 * position poll.
 */
@Stable
internal class VideoPlayerState {
    var isPlaying by mutableStateOf(false)
    var playbackState by mutableIntStateOf(Player.STATE_IDLE)
    var videoSize by mutableStateOf(VideoSize.UNKNOWN)
    var positionMs by mutableLongStateOf(0L)
    var durationMs by mutableLongStateOf(0L)
    var speed by mutableFloatStateOf(1f)
    var repeatMode by mutableIntStateOf(Player.REPEAT_MODE_OFF)
    var mediaMetadata by mutableStateOf(MediaMetadata.EMPTY)
    var hasPrevious by mutableStateOf(false)
    var hasNext by mutableStateOf(false)
    var reportedPositionMs = -1L

    fun update(player: Player) {
        isPlaying = player.isPlaying
        playbackState = player.playbackState
        videoSize = player.videoSize
        positionMs = player.currentPosition
        durationMs = player.duration.coerceAtLeast(0L)
        speed = player.playbackParameters.speed
        repeatMode = player.repeatMode
        mediaMetadata = player.mediaMetadata
        hasPrevious = player.hasPreviousMediaItem()
        hasNext = player.hasNextMediaItem()
    }
}

/**
 * The video frame on a TextureView, sized by the video's aspect ratio: FIT keeps it inside the
 * bounds, ZOOM covers them and the overflow is clipped.
 */
@Composable
private fun PlayerSurface(player: ExoPlayer, videoSize: VideoSize, resizeMode: ResizeMode, modifier: Modifier) {
    BoxWithConstraints(modifier = modifier.clipToBounds(), contentAlignment = Alignment.Center) {
        val ratio = if (videoSize.width > 0 && videoSize.height > 0) {
            videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
        } else 0f
        val surfaceModifier = if (ratio <= 0f || !constraints.hasBoundedWidth || !constraints.hasBoundedHeight || maxHeight.value <= 0f) {
            Modifier.fillMaxSize()
        } else {
            val wider = ratio > maxWidth / maxHeight
            // FIT fills the width of a wider video, ZOOM fills the height of it; and the reverse.
            if (wider == (resizeMode == ResizeMode.FIT)) {
                Modifier.requiredSize(maxWidth, maxWidth / ratio)
            } else {
                Modifier.requiredSize(maxHeight * ratio, maxHeight)
            }
        }
        AndroidView(
            factory = { TextureView(it).also { view -> player.setVideoTextureView(view) } },
            modifier = surfaceModifier,
            onRelease = { player.clearVideoTextureView(it) }
        )
    }
}

@Composable
private fun PauseWithLifecycle(player: ExoPlayer) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    DisposableEffect(lifecycleOwner, player) {
        var resume = false
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // Picture-in-picture pauses the activity but should keep playing.
                    val inPip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                            runCatching { context.findActivity().isInPictureInPictureMode }.getOrDefault(false)
                    if (!inPip) {
                        resume = player.playWhenReady
                        player.pause()
                    }
                }

                Lifecycle.Event.ON_RESUME -> if (resume) {
                    resume = false
                    player.play()
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

@Composable
private fun PipOnBackPressed(player: ExoPlayer) {
    val context = LocalContext.current
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher ?: return
    DisposableEffect(dispatcher, player) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val entered = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && runCatching {
                    context.findActivity().enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                }.getOrDefault(false)
                if (!entered) {
                    // Let the next handler (normally navigation) take this back press.
                    isEnabled = false
                    dispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        }
        dispatcher.addCallback(callback)
        onDispose { callback.remove() }
    }
}

@Composable
private fun VideoWatermark(modifier: Modifier) {
    Image(
        painter = painterResource(com.sh.bridge.R.mipmap.ic_login_logo),
        contentDescription = null,
        alpha = 0.6f,
        modifier = modifier
            .padding(8.dp)
            .size(48.dp)
    )
}
