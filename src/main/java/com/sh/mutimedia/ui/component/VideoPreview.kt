/*
 * Renders a black preview box for one video Uri that either plays it or shows a play button. The
 * MIME type is looked up once per Uri through the content resolver and passed into a single
 * storage media item for VideoPlayer.
 */
package com.sh.mutimedia.ui.component

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sh.bridge.ui.component.ShIcon
import com.sh.mutimedia.R
import com.sh.mutimedia.ui.component.video.ResizeMode
import com.sh.mutimedia.ui.component.video.VideoPlayer
import com.sh.mutimedia.ui.component.video.uri.VideoPlayerMediaItem

/**
 * 视频预览组件：非播放态（或 Uri 为空）显示黑色背景 + 播放按钮，播放态使用 VideoPlayer 播放。
 */
@Composable
fun VideoPreview(
    videoUri: Uri,
    autoPlay: Boolean,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Keyed on videoUri, so the resolver query runs again only when the Uri changes, not on every
    // recomposition; orEmpty turns a null type into a non-null string for the media item.
    val mimeType = remember(videoUri) {
        context.contentResolver.getType(videoUri).orEmpty()
    }

    Box(
        modifier = modifier.background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        // Uri.EMPTY falls through to the play-button placeholder even when autoPlay is true, so
        // the player is never created without a source.
        if (autoPlay && videoUri != Uri.EMPTY) {
            // The list holds exactly one item, scaled with FIT inside the box, with
            // picture-in-picture turned off for this preview.
            VideoPlayer(
                modifier = Modifier.fillMaxSize(),
                items = listOf(
                    VideoPlayerMediaItem.StorageMediaItem(
                        storageUri = videoUri,
                        mimeType = mimeType
                    )
                ),
                resizeMode = ResizeMode.FIT,
                enablePip = false
            )
        } else {
            // A 56dp circle of 45%-alpha black, centred by the outer Box, frames the 30dp play
            // icon.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.45f)),
                contentAlignment = Alignment.Center,
            ) {
                ShIcon(
                    painter = painterResource(R.mipmap.mutimedia_icon_video_play),
                    modifier = Modifier.size(30.dp)
                )
            }
        }
    }
}
