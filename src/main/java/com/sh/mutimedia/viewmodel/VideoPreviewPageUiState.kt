/*
 * State for the preview screen: the video Uri, null until one is set.
 */
package com.sh.mutimedia.viewmodel

import android.net.Uri

data class VideoPreviewPageUiState(
    val uri: Uri? = null,
)
