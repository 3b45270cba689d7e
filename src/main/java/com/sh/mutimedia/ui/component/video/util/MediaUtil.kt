/*
 * Builds VideoPlayerMediaItem values, either for a raw resource id with a fixed MP4 type or for a
 * network URL whose MIME type is picked from the text after its last dot.
 */
package com.sh.mutimedia.ui.component.video.util

import androidx.media3.common.MediaMetadata
import com.sh.mutimedia.ui.component.video.uri.VideoPlayerMediaItem

object MediaUtil {

    /**
     * 原始资源加载的媒体项工厂方法
     */
    fun createRawResourceMediaItem(resourceId: Int): VideoPlayerMediaItem {
        return VideoPlayerMediaItem.RawResourceMediaItem(
            resourceId = resourceId,
            mimeType = "application/mp4"
        )
    }

    /**
     * 网络视频加载的媒体项工厂方法
     */
    fun createMediaItem(video: String, title: String? = null): VideoPlayerMediaItem {
       // A string with no dot, including an empty one, skips extension matching and is typed
       // video/mp4.
       return if (video.isNotEmpty() && video.contains(".")) {
            val fileType = video.substring(video.lastIndexOf(".") + 1)
            val mimeType = when (fileType) {
                "avi" -> "video/x-msvideo"
                "mp4" -> "application/mp4"
                "m3u8" -> "application/x-mpegURL"
                else -> "video/mp4"
            }
            VideoPlayerMediaItem.NetworkMediaItem(
                url = video,
                mediaMetadata = MediaMetadata.Builder().setTitle(title ?: "").build(),
                mimeType = mimeType
            )
        } else {
            VideoPlayerMediaItem.NetworkMediaItem(
                url = video,
                mediaMetadata = MediaMetadata.Builder()
                    .setTitle(title ?: "").build(),
                mimeType = "video/mp4"
            )
        }
    }
}
