package com.sh.mutimedia.ui.component.video.uri

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.datasource.RawResourceDataSource

/**
 * A source for VideoPlayer: a network url, a raw resource of the app, or a uri from storage (such
 * as a media store item). An empty mimeType leaves the type to be detected from the content.
 */
sealed class VideoPlayerMediaItem {
    abstract val mediaMetadata: MediaMetadata
    abstract val mimeType: String

    data class NetworkMediaItem(
        val url: String,
        override val mediaMetadata: MediaMetadata = MediaMetadata.EMPTY,
        override val mimeType: String = "",
    ) : VideoPlayerMediaItem()

    data class RawResourceMediaItem(
        val resourceId: Int,
        override val mediaMetadata: MediaMetadata = MediaMetadata.EMPTY,
        override val mimeType: String = "",
    ) : VideoPlayerMediaItem()

    data class StorageMediaItem(
        val storageUri: Uri,
        override val mediaMetadata: MediaMetadata = MediaMetadata.EMPTY,
        override val mimeType: String = "",
    ) : VideoPlayerMediaItem()

    internal fun toMediaItem(): MediaItem {
        val uri = when (this) {
            is NetworkMediaItem -> Uri.parse(url)
            is RawResourceMediaItem -> RawResourceDataSource.buildRawResourceUri(resourceId)
            is StorageMediaItem -> storageUri
        }
        return MediaItem.Builder()
            .setUri(uri)
            .setMediaMetadata(mediaMetadata)
            .setMimeType(mimeType.ifEmpty { null })
            .build()
    }
}
