package com.sh.mutimedia.ui.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import com.sh.mutimedia.viewmodel.ImageSelectorData

/**
 * What an image loader should draw for a picker item: its cover uri when it has one, otherwise
 * for a video a frame loaded from the video (null until it is ready), and for an image its uri.
 */
@Composable
fun rememberMediaDisplayModel(item: ImageSelectorData): Any? {
    val context = LocalContext.current
    val cover = item.coverUri
    if (cover != null || !item.isVideo) return cover ?: item.uri
    val frame by produceState<Any?>(null, item.originalUri, item.uri) {
        value = loadVideoThumbnail(context, item.originalUri ?: item.uri)
    }
    return frame
}
